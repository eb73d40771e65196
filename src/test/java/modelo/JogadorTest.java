/*
 * Checks a player's action budget: concedeAcoes grants two actions, each descontaAcao uses one,
 * and granting again also clears the andou and gerouFoco flags.
 */
package modelo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JogadorTest {

	@Test
	public void turnoTemDuasAcoesEZeraAsFeitas() {
		Jogador jogador = new Jogador();
		jogador.concedeAcoes();
		jogador.definirAndou();
		jogador.descontaAcao();
		assertFalse(jogador.verificarFimDeTurno());
		jogador.definirGerouFoco();
		jogador.descontaAcao();
		assertTrue(jogador.verificarFimDeTurno());
		jogador.concedeAcoes();
		assertFalse(jogador.pegarAndou());
		assertFalse(jogador.pegarGerouFoco());
		assertFalse(jogador.verificarFimDeTurno());
	}
}
