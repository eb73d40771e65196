/*
 * Tests a single Local on its own. Characters keep their order of entry, ten monsters fill it,
 * portals are removed oldest first and also fill at ten, and a location built with 22 counts as a
 * city while 21 does not.
 */
package modelo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalTest {

	@Test
	public void personagensEntramESaem() {
		Local local = new Local(10, 20, 5, new int[] { 4, 6 }, 2);
		local.colocarPersonagem(2);
		local.colocarPersonagem(0);
		// Characters are listed in the order they entered.
		assertArrayEquals(new int[] { 2, 0 }, local.pegarPersonagens());
		local.removerPersonagem(2);
		assertTrue(local.existePersonagem());
		// Removing the first character shifts the rest down, and an empty location returns an
		// empty array rather than null.
		assertArrayEquals(new int[] { 0 }, local.pegarPersonagens());
		local.removerPersonagem(0);
		assertFalse(local.existePersonagem());
		assertArrayEquals(new int[0], local.pegarPersonagens());
	}

	@Test
	public void monstrosAteEncher() {
		Local local = new Local(10, 20, 30, new int[] { 29 }, 2);
		for (int id = 0; id < 9; id++)
			local.colocarMonstro(id);
		// Nine monsters still leave room and the tenth fills it. Removing nine of them leaves only
		// id 9.
		assertFalse(local.monstrosCheio());
		local.colocarMonstro(9);
		assertTrue(local.monstrosCheio());
		for (int id = 0; id < 9; id++)
			local.removerMonstro(id);
		assertTrue(local.existeMonstro());
		assertArrayEquals(new int[] { 9 }, local.pegarMonstros());
		local.removerMonstro(9);
		assertFalse(local.existeMonstro());
	}

	@Test
	public void portalFechadoEhOPrimeiro() {
		Local local = new Local(10, 20, 30, new int[] { 29 }, 2);
		local.colocarPortal(7);
		local.colocarPortal(3);
		// removerPortal takes no id and drops the first portal placed, 7, leaving 3.
		local.removerPortal();
		assertTrue(local.existePortal());
		assertArrayEquals(new int[] { 3 }, local.pegarPortais());
		local.removerPortal();
		assertFalse(local.existePortal());
		for (int id = 0; id < 10; id++)
			local.colocarPortal(id);
		assertTrue(local.portaisCheio());
	}

	@Test
	public void cidadesSaoOsLocaisDepoisDo21() {
		assertFalse(new Local(0, 0, 21, new int[0], 2).ehCidade());
		assertTrue(new Local(0, 0, 22, new int[0], 2).ehCidade());
	}
}
