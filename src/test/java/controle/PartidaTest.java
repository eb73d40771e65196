/*
 * These tests start real clients against the test server and check the opening steps through their
 * windows and fields: connecting, starting with and without a partner, choosing characters,
 * disconnecting, and a move reaching the other client. Locations are numbered from 1 while the
 * arrays start at 0, so location 19 is index 18. Every check reads private fields by reflection,
 * so renaming those fields breaks the tests.
 */
package controle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

// Conexão, início da partida, escolha de personagens, saída e jogadas entre os dois jogadores
public class PartidaTest extends Mesa {

	/**
	 * This is the network proxy inside the player's ator_rede. Its socket field shows whether the
	 * client is connected.
	 */
	private static Object proxy(Object jogador) {
		return campo(campo(jogador, "ator_rede"), "proxy");
	}

	@Test
	public void jogadorConectaEVeAJanelaInicial() throws Exception {
		Object jogador = novoJogador();
		JFrame inicio = janela(jogador, "inicio");
		assertTrue(inicio.isShowing());
		assertTrue(textos(inicio).contains("Shub-Niggurath, a cabra negra"));
		JLabel imagem = (JLabel) ((BorderLayout) inicio.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
		assertNotNull(imagem.getIcon());
		assertNotNull(botao(inicio, "Iniciar"));
		assertNotNull(botao(inicio, "Desconectar"));
		assertNotNull(campo(proxy(jogador), "socket"));
		// The second connect attempt runs on another thread because the error dialog it shows
		// would block the test thread, which has to answer it.
		new Thread(() -> chamar(campo(jogador, "ator_rede"), "conectar", "jogador", "localhost")).start();
		responder("Não foi possível conectar ao servidor.", null);
	}

	@Test
	public void iniciarSemOutroJogadorAvisa() throws Exception {
		Object jogador = novoJogador();
		clicar(janela(jogador, "inicio"), "Iniciar");
		responder("Não foi possível iniciar o jogo", null);
		// With no partner the main window is never built, so the field stays null.
		assertNull(janela(jogador, "principal"));
	}

	@Test
	public void quemIniciaEscolheEOOutroEspera() throws Exception {
		Object[] p = partida();
		// Only the player who started gets the selection window. The other one waits.
		assertNotNull(botao(janela(p[0], "frame"), "Selecionar"));
		assertTrue(textos(janela(p[1], "espera")).contains("aguarde a vez de outro jogador"));
		for (Object jogador : p)
			assertNotNull(campo(campo(jogador, "ator_jogador"), "label_monstros"));
	}

	@Test
	public void cadaUmEscolheUmPersonagemDiferente() throws Exception {
		Object[] p = partida();
		Object a = p[0], b = p[1];
		// '>' shows the next character. Once the first player takes Mark, the second player is
		// first shown Lily.
		clicar(janela(a, "frame"), ">");
		esperar(() -> visivel(a, "frame") && textos(janela(a, "frame")).contains("Mark"));
		clicar(janela(a, "frame"), "Selecionar");
		esperar(() -> visivel(b, "frame"));
		assertTrue(textos(janela(b, "frame")).contains("Lily"));
		clicar(janela(b, "frame"), ">");
		esperar(() -> visivel(b, "frame") && textos(janela(b, "frame")).contains("Trish"));
		clicar(janela(b, "frame"), "Selecionar");
		esperar(() -> posicionados(a) && posicionados(b));
		for (Object jogador : p) {
			Object[] locais = (Object[]) campo(jogador, "locais");
			// Mark starts at location 23 (index 22) and Trish at 26 (index 25). Lily was not
			// chosen, so location 35 (index 34) is empty.
			assertEquals(true, chamar(locais[22], "existePersonagem"));
			assertEquals(true, chamar(locais[25], "existePersonagem"));
			assertFalse((boolean) chamar(locais[34], "existePersonagem"));
			Object ator = campo(jogador, "ator_jogador");
			assertTrue(((JLabel[]) campo(ator, "label_personagens"))[22].isVisible());
			int objetivo = 0, portais = 0;
			for (Object monstro : (Object[]) campo(jogador, "monstros"))
				if (monstro != null && (boolean) chamar(monstro, "pegarObjetivo"))
					objetivo++;
			for (Object portal : (Object[]) campo(jogador, "portais"))
				if (portal != null)
					portais++;
			// Setup places two objective monsters and two portals, then shows the counter at 20
			// and the first constellation.
			assertEquals(2, objetivo);
			assertEquals(2, portais);
			assertEquals("Apocalipse: 20", ((JLabel) campo(ator, "contador")).getText());
			assertEquals("Constelação: Verde", ((JLabel) campo(ator, "marcador_portal")).getText());
		}
	}

	@Test
	public void desconectarFechaAJanelaInicial() throws Exception {
		Object jogador = novoJogador();
		JFrame inicio = janela(jogador, "inicio");
		clicar(inicio, "Desconectar");
		esperar(() -> !inicio.isDisplayable());
		// After disconnecting, the proxy no longer holds a socket.
		assertNull(campo(proxy(jogador), "socket"));
	}

	@Test
	public void jogadaChegaAoOutroComoFoiEnviada() throws Exception {
		Object[] p = partidaComPersonagens();
		Object a = p[0], b = p[1];
		// Travelling to 19 and gaining focus use the first player's two actions, which hands the
		// turn to the second player.
		clicar(janela(a, "principal"), "Andar");
		responder("Para onde deseja viajar?", "19");
		responder("Viagem realizada", null);
		clicar(janela(a, "principal"), "Gerar foco");
		responder("Foco concedido", null);
		esperar(() -> daVez(b));
		Object lily = ((Object[]) campo(b, "personagens"))[0];
		assertEquals(19, chamar(lily, "pegarLocal"));
		assertEquals(true, chamar(lily, "pegarFoco"));
		JLabel[] marcas = (JLabel[]) campo(campo(b, "ator_jogador"), "label_personagens");
		// The second player's map moves Lily's marker from index 34 (location 35) to index 18
		// (location 19).
		assertTrue(marcas[18].isVisible());
		assertFalse(marcas[34].isVisible());
	}
}
