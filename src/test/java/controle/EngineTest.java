/*
 * These tests exercise Engine's encounter and mythos rules directly, with no network and no second
 * client. engine() sets up two players holding characters 0 and 1, places character 0 at index 34
 * and sets turn 1. resolverEncontro waits on dialogs, so encontro runs it on its own thread while
 * the test thread answers every dialog until that thread ends.
 */
package controle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import modelo.Jogador;
import modelo.Local;
import modelo.Monstro;
import modelo.Personagem;
import modelo.Portal;

// As regras dos encontros e do mito numa Engine sem rede, com Lily (do primeiro jogador) em 35
public class EngineTest extends Mesa {

	private Engine engine() {
		Engine engine = new Engine();
		engine.jogadores = new Jogador[] { new Jogador(), new Jogador() };
		engine.jogadores[0].liberarJogador();
		engine.iniciarPartida();
		engine.jogadores[0].atribuirPersonagem(0);
		engine.jogadores[1].atribuirPersonagem(1);
		engine.defineDaVez(1);
		engine.locais[34].colocarPersonagem(0);
		engine.turno = 1;
		return engine;
	}

	// Resolve o encontro do jogador da vez, respondendo aos diálogos; devolve as mensagens
	private static String encontro(Engine engine) throws InterruptedException {
		// The encounter waits for dialog answers, so it cannot run on the thread that has to click
		// them.
		Thread encontro = new Thread(engine::resolverEncontro);
		encontro.start();
		return responderAte(() -> !encontro.isAlive());
	}

	@Test
	public void quandoTodosMorremOJogoEstaPerdido() throws Exception {
		Engine engine = engine();
		// Player 1 is already dead, so Lily's death leaves no living character and the game ends
		// with fimDeJogo 2.
		engine.jogadores[1].definirPersonagemMorta();
		Personagem lily = engine.personagens[0];
		// Her sanity drops from 6 to 2 and her will is 0, so the encounter with this monster kills
		// her and takes her off the location. The monster stays.
		lily.alterarSanidade(-4);
		definir(lily, "vontade", 0);
		engine.monstros[0] = new Monstro(3, 2, 3, false, 0);
		engine.locais[34].colocarMonstro(0);
		assertTrue(encontro(engine).contains("Sua personagem está morta"));
		assertTrue(engine.jogadores[0].verificaPersonagemMorta());
		assertFalse(engine.locais[34].existePersonagem());
		assertTrue(engine.locais[34].existeMonstro());
		assertEquals(2, engine.pegarFimDeJogo());
	}

	@Test
	public void vencerOMonstroDoPortalLevaAAventuraQueOFecha() throws Exception {
		Engine engine = engine();
		Personagem lily = engine.personagens[0];
		// Strength and perception at 60 win both the fight and the adventure behind the portal.
		// That removes the monster, the portal and its array entry.
		definir(lily, "forca", 60);
		definir(lily, "percepcao", 60);
		Local local = engine.locais[34];
		engine.monstros[0] = new Monstro(1, 0, 0, false, 0);
		local.colocarMonstro(0);
		engine.portais[0] = new Portal(2, 34);
		local.colocarPortal(0);
		String mensagens = encontro(engine);
		assertTrue(mensagens.contains("portal"));
		assertFalse(local.existeMonstro());
		assertFalse(local.existePortal());
		assertNull(engine.portais[0]);
		// The turn moved from player 1 to player 2 after the encounter.
		assertEquals(2, engine.pegarDaVez());
	}

	@Test
	public void aventuraFracassadaDeixaOPortalAberto() throws Exception {
		Engine engine = engine();
		Personagem lily = engine.personagens[0];
		// With both at 0 the adventure fails and the portal stays.
		definir(lily, "forca", 0);
		definir(lily, "percepcao", 0);
		engine.portais[0] = new Portal(2, 34);
		engine.locais[34].colocarPortal(0);
		assertTrue(encontro(engine).contains("o portal continua aberto"));
		assertTrue(engine.locais[34].existePortal());
	}

	@Test
	public void semMonstrosObjetivoVemNovosAteOTerceiro() {
		Engine engine = engine();
		// With turn 2 and no objective monsters left, verificarObjetivo records one objective
		// done, brings in two new objective monsters and moves the portal marker to 1.
		engine.turno = 2;
		engine.monstros_objetivo = 0;
		engine.verificarObjetivo();
		assertEquals(1, engine.pegarObjetivos());
		assertEquals(2, engine.pegarMonstrosObjetivo());
		int objetivo = 0;
		for (Monstro monstro : engine.monstros)
			if (monstro != null && monstro.pegarObjetivo())
				objetivo++;
		assertEquals(2, objetivo);
		assertEquals(1, engine.pegarMarcador());
		// Sem lugar no mapa, nenhum monstro objetivo entra, e nenhum é contado
		for (int i = 22; i < 36; i++)
			while (!engine.locais[i].monstrosCheio())
				engine.locais[i].colocarMonstro(0);
		engine.gerarMonstros(false, true);
		assertEquals(0, engine.pegarMonstrosObjetivo());
		// With three objectives done and the marker at 3, the next check ends the game with
		// fimDeJogo 1 and resets the marker to 0.
		engine.monstros_objetivo = 0;
		engine.objetivos = 3;
		engine.marcador_de_portal = 3;
		engine.verificarObjetivo();
		assertEquals(1, engine.pegarFimDeJogo());
		assertEquals(0, engine.pegarMarcador());
	}
}
