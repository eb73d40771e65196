/*
 * Checks the character rules on plain Personagem and its subclasses: death at zero blood or
 * sanity, resting, the Soldado's damage reduction, focus and ticket as one-time flags, the Espia's
 * lasting focus and the limit on raising an attribute.
 */
package modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PersonagemTest {

	private Personagem personagem() {
		// The tests' arithmetic relies on this character starting with 5 blood and 4 sanity.
		return new Personagem(5, 4, 1, 1, 1, 1, 1, 30, "", "", "Teste", 0);
	}

	@Test
	public void morreSemSangueOuSemSanidade() {
		Personagem p = personagem();
		p.alterarSangue(-4);
		assertFalse(p.verificaMorto());
		// Blood goes 5 to 1 without dying, and one more point takes it to 0 and kills. Losing all
		// 4 sanity kills as well.
		p.alterarSangue(-1);
		assertTrue(p.verificaMorto());
		Personagem louco = personagem();
		louco.alterarSanidade(-4);
		assertTrue(louco.verificaMorto());
	}

	@Test
	public void descansoRestauraUmAteOMaximo() {
		Personagem p = personagem();
		// Resting at full returns false. After damage, resting adds one to each: blood 2 to 3 and
		// sanity 3 to 4.
		assertFalse(p.descansar());
		p.alterarSangue(-3);
		p.alterarSanidade(-1);
		assertTrue(p.descansar());
		assertEquals(3, p.pegarSangue());
		assertEquals(4, p.pegarSanidade());
	}

	@Test
	public void lutadoraDescansaDois() {
		Personagem lily = new Lutadora(6, 6, 2, 2, 2, 4, 3, 35, "", "", "Lutadora", 0);
		lily.alterarSangue(-3);
		lily.alterarSanidade(-1);
		// Lily's rest adds two to each, capped at the maximum: blood 3 to 5 and sanity 5 to 6.
		assertTrue(lily.descansar());
		assertEquals(5, lily.pegarSangue());
		assertEquals(6, lily.pegarSanidade());
	}

	@Test
	public void soldadoReduzODanoDeSangueEmDois() {
		Personagem mark = new Soldado(8, 4, 1, 2, 2, 4, 4, 23, "", "", "Soldado", 1);
		// Blood damage is cut by two. A loss of 1 does nothing, and a loss of 5 becomes 3 (8 to
		// 5). Healing 9 stops at the maximum of 8.
		mark.alterarSangue(-1);
		assertEquals(8, mark.pegarSangue());
		mark.alterarSangue(-5);
		assertEquals(5, mark.pegarSangue());
		mark.alterarSangue(9);
		assertEquals(8, mark.pegarSangue());
	}

	@Test
	public void focoETicketSoSeGanhamUmaVez() {
		Personagem p = personagem();
		assertTrue(p.definirFoco(true));
		// Gaining focus a second time returns false, and the same holds for the ticket.
		assertFalse(p.definirFoco(true));
		p.definirFoco(false);
		assertFalse(p.pegarFoco());
		assertTrue(p.definirTicket(true));
		assertFalse(p.definirTicket(true));
		p.definirTicket(false);
		assertFalse(p.pegarTicket());
	}

	@Test
	public void espiaSempreTemFoco() {
		Personagem trish = new Espia(7, 5, 1, 3, 4, 3, 2, 26, "", "", "Espiã", 2);
		// Clearing focus does nothing for the Espia.
		trish.definirFoco(false);
		assertTrue(trish.pegarFoco());
	}

	@Test
	public void atributoSobeNoMaximoDuasVezes() {
		Personagem p = personagem();
		// Three raises of 1 move percepcao only from 1 to 3. A change of -1 to sanidade through
		// alterarAtributo takes it from 4 to 3.
		for (int i = 0; i < 3; i++)
			p.alterarAtributo("percepcao", 1);
		assertEquals(3, p.pegarAtributo("percepcao"));
		p.alterarAtributo("sanidade", -1);
		assertEquals(3, p.pegarAtributo("sanidade"));
	}
}
