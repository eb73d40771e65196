/*
 * These tests drive two real game clients through one round. The first player spends both actions.
 * Then, before the second player acts, the test rewrites that player's state through reflection so
 * the encounter and the mythos phase hit a chosen case. The final checks run on both clients,
 * which shows the rewritten board reached the first player with the second player's move.
 */
package controle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// Os encontros de cada jogador e a fase de mito até o fim do jogo, entre os dois jogadores
public class EncontrosTest extends Mesa {

	// O primeiro jogador (Lily, em 35) faz suas duas ações; devolve os dois quando é a vez do segundo
	private Object[] primeiraVez() throws Exception {
		Object[] p = partidaComPersonagens();
		clicar(janela(p[0], "principal"), "Gerar foco");
		responder("Foco concedido", null);
		clicar(janela(p[0], "principal"), "Descansar");
		responder("Seus atributos já estavam no máximo", null);
		// Wait until the second client sees its own turn, which means the first player's move has
		// arrived. Editing its state earlier would race with that incoming move.
		esperar(() -> daVez(p[1]));
		return p;
	}

	// Tira do estado do jogador os monstros e portais, que vão com sua próxima jogada
	private static void limparTabuleiro(Object jogador) {
		// The arrays are emptied in place and keep their length, so the indexes used below still
		// fit.
		Arrays.fill((Object[]) campo(jogador, "monstros"), null);
		Arrays.fill((Object[]) campo(jogador, "portais"), null);
		for (Object local : (Object[]) campo(jogador, "locais")) {
			// Both the flags and the id slots are reset, so the location reads as empty whichever
			// one the game checks.
			definir(local, "monstro", false);
			definir(local, "portal", false);
			Arrays.fill((int[]) campo(local, "monstros"), -1);
			Arrays.fill((int[]) campo(local, "portais"), -1);
		}
	}

	private static void segundaVez(Object jogador) throws Exception {
		clicar(janela(jogador, "principal"), "Gerar foco");
		responder("Foco concedido", null);
		clicar(janela(jogador, "principal"), "Descansar");
		responder("Seus atributos já estavam no máximo", null);
	}

	@Test
	public void lilyVenceOUltimoMonstroObjetivo() throws Exception {
		Object[] p = primeiraVez();
		Object b = p[1];
		limparTabuleiro(b);
		((Object[]) campo(b, "monstros"))[0] = novo(b, "modelo.Monstro", 1, 2, 1, true, 0);
		// Index 34 is location 35, where Lily stands, so the encounter after the second player's
		// actions puts her against this monster.
		chamar(((Object[]) campo(b, "locais"))[34], "colocarMonstro", 0);
		definir(b, "monstros_objetivo", 1);
		Object lily = ((Object[]) campo(b, "personagens"))[0];
		// With will at 0 she fails the horror roll and loses 2 sanity (6 to 4, as asserted at the
		// end). Strength 60 wins the fight.
		definir(lily, "vontade", 0);
		definir(lily, "forca", 60);
		segundaVez(b);
		responder("Sua mente delira com a visão de um monstro", "Rolar dados");
		responder("Você tomou 2 pontos de dano em sua sanidade", null);
		responder("Sua mente sobreviveu ao encontro", "Rolar dados");
		// Accepting the reroll spends her focus, which is why pegarFoco is false at the end.
		responder("Deseja gastar seu foco para rerrolar um dado?", "Sim");
		responder("Você tomou 0 pontos de dano em seu sangue", null);
		responder("pontos de dano ao sangue do monstro", null);
		String aventura = responderAte(() -> (int) campo(p[0], "turno") == 0 && (int) campo(b, "turno") == 0);
		assertTrue(aventura.matches("(?s).*[Tt]este (conhecimento|influênica|vontade).*"));
		for (Object jogador : p) {
			lily = ((Object[]) campo(jogador, "personagens"))[0];
			assertEquals(4, chamar(lily, "pegarSanidade"));
			assertEquals(false, chamar(lily, "pegarFoco"));
			// Defeating the only remaining objective monster (count 1 to 0) completes one
			// objective and brings in a new pair, so the count reads 2. The portal marker moves to
			// 1.
			assertEquals(1, campo(jogador, "objetivos"));
			assertEquals(2, campo(jogador, "monstros_objetivo"));
			assertEquals(1, campo(jogador, "marcador_de_portal"));
		}
	}

	@Test
	public void apocalipseChegaAZeroEOJogoRecomeca() throws Exception {
		Object[] p = primeiraVez();
		Object a = p[0], b = p[1];
		limparTabuleiro(b);
		((Object[]) campo(b, "portais"))[0] = novo(b, "modelo.Portal", 1, 0);
		chamar(((Object[]) campo(b, "locais"))[0], "colocarPortal", 0);
		// With the counter at 1, the mythos phase takes it to zero or below and the game is lost.
		// The asserts show a monster appearing at location 1 (index 0) and the portals growing to
		// three.
		definir(b, "contador", 1);
		segundaVez(b);
		String mensagens = responderAte(() -> visivel(a, "inicio") && visivel(b, "inicio"));
		assertTrue(mensagens.contains("Você perdeu o jogo."));
		assertEquals(true, chamar(((Object[]) campo(b, "locais"))[0], "existeMonstro"));
		assertTrue((int) campo(b, "contador") <= 0);
		assertEquals(3, Arrays.stream((Object[]) campo(b, "portais")).filter(x -> x != null).count());
		for (Object jogador : p) {
			// The main windows are gone but both proxies keep their sockets. That is why the first
			// player can start a new game right away.
			assertTrue(!janela(jogador, "principal").isDisplayable());
			assertNotNull(campo(campo(campo(jogador, "ator_rede"), "proxy"), "socket"));
		}
		clicar(janela(a, "inicio"), "Iniciar");
		esperar(() -> visivel(a, "frame") && visivel(b, "espera"));
	}
}
