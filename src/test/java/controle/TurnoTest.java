/*
 * These tests play turns through the real clients. The first walks both players through valid and
 * refused actions and a ticket-powered second trip. The second reads the window listing each
 * character's state. The third clicks the markers around a location and reads the window each one
 * opens.
 */
package controle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

// As ações do turno, a janela de personagens e os cliques nos marcadores do mapa
public class TurnoTest extends Mesa {

	@Test
	public void acoesDoTurnoEEnganos() throws Exception {
		Object[] p = partidaComPersonagens();
		Object a = p[0], b = p[1];
		JFrame mapa_a = janela(a, "principal"), mapa_b = janela(b, "principal");
		clicar(mapa_b, "Andar");
		// The second player acts out of turn and is refused.
		responder("Espere pelo seu turno", null);
		clicar(mapa_a, "Comprar ticket");
		responder("Ticket concedido.", null);
		clicar(mapa_a, "Comprar ticket");
		// A second purchase in the same turn is refused, and the attempt does not use up an
		// action.
		responder("Você já fez essa ação nesse turno", null);
		clicar(mapa_a, "Andar");
		responder("Para onde deseja viajar?", "19");
		// The ticket just bought pays for a second trip, to location 1. Spending it is why the
		// second player later sees pegarTicket false.
		responder("Deseja gastá-lo para viajar novamente?", "Sim");
		responder("Para onde deseja viajar?", "1");
		responder("Viagem realizada", null);
		esperar(() -> daVez(b));
		Object lily = ((Object[]) campo(b, "personagens"))[0];
		assertEquals(1, chamar(lily, "pegarLocal"));
		assertEquals(false, chamar(lily, "pegarTicket"));
		Object mark = ((Object[]) campo(b, "personagens"))[1];
		// Mark gets a ticket by reflection. Closing the offer window without choosing keeps it, as
		// the assert after the trip shows.
		definir(mark, "ticket", true);
		clicar(mapa_b, "Andar");
		responder("Para onde deseja viajar?", "5");
		fechar("Deseja gastá-lo para viajar novamente?");
		responder("Viagem realizada", null);
		assertEquals(true, chamar(mark, "pegarTicket"));
		clicar(mapa_b, "Comprar ticket");
		// Location 5 is not a city, so no ticket can be bought there.
		responder("Tickets só podem ser comprados em cidades.", null);
		clicar(mapa_b, "Descansar");
		responder("Seus atributos já estavam no máximo", null);
		// Resting is the second player's second action, and the test waits until the first
		// player's turno field reads 1.
		esperar(() -> (int) campo(a, "turno") == 1);
	}

	@Test
	public void personagensMostraOEstadoDeCada() throws Exception {
		Object[] p = partidaComPersonagens();
		// The second player opens the character window, which lists blood and sanity as current
		// over maximum.
		clicar(janela(p[1], "principal"), "Personagens");
		esperar(() -> visivel(p[1], "frame"));
		String estado = textos(janela(p[1], "frame"));
		assertTrue(estado.contains("Lutadora: <br>Sangue: 6/6<br>Sanidade: 6/6"));
		assertTrue(estado.contains("Soldado: <br>Sangue: 8/8"));
		assertTrue(estado.contains("Espiã: <br>Sangue: 7/7"));
	}

	// Abre a janela do marcador clicado, relativo ao local, e devolve seus textos
	private static String inspecionar(Object jogador, Object local, int dx, int dy) throws Exception {
		// The old frame is kept so the wait ends only once the click has opened a new window. The
		// old one may still be showing.
		JFrame antes = janela(jogador, "frame");
		clicarMapa(jogador, (int) chamar(local, "pegarX") + dx, (int) chamar(local, "pegarY") + dy);
		esperar(() -> janela(jogador, "frame") != antes && visivel(jogador, "frame"));
		return textos(janela(jogador, "frame"));
	}

	@Test
	public void cliqueNoMarcadorMostraOQueHaNoLocal() throws Exception {
		Object a = partidaComPersonagens()[0];
		Object[] locais = (Object[]) campo(a, "locais");
		// Up and left of Lily's location is her character marker, and its window shows exactly one
		// picture.
		inspecionar(a, locais[34], -20, -20);
		int imagens = 0;
		for (Component c : janela(a, "frame").getContentPane().getComponents())
			for (Component imagem : ((java.awt.Container) c).getComponents())
				if (((JLabel) imagem).getIcon() != null)
					imagens++;
		assertEquals(1, imagens);
		Object local = null;
		// This picks the last location holding a monster. Down-left opens its monster window and
		// up-right its portal window.
		for (Object l : locais)
			if ((boolean) chamar(l, "existeMonstro"))
				local = l;
		assertTrue(inspecionar(a, local, -20, 20).contains("Ele é um monstro de objetivo"));
		assertTrue(inspecionar(a, local, 20, -20).contains("Portal de cor"));
	}
}
