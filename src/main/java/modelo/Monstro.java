/*
 * Monster state: blood, sanity, damage dealt, an objective flag and an id; only blood changes
 * after construction.
 */
package modelo;

import java.io.Serializable;

public class Monstro implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected int sangue, sanidade, dano, id;
	protected boolean objetivo;

	public Monstro(int sangue, int sanidade, int dano, boolean objetivo, int id) {
		this.sangue = sangue;
		this.sanidade = sanidade;
		this.dano = dano;
		this.objetivo = objetivo;
		this.id = id;
	}

	/**
	 * Subtracts without clamping and returns true once blood is 0 or less, so 3 blood taking 5
	 * ends at -2 and returns true.
	 */
	public boolean tomarDano(int dano){
		this.sangue -= dano;
		if(this.sangue <= 0)
			return true;
		return false;
	}
	
	public int pegarSangue() {
		return this.sangue;
	}

	public int pegarSanidade() {
		return this.sanidade;
	}

	public int pegarDano() {
		return this.dano;
	}

	public boolean pegarObjetivo() {
		return this.objetivo;
	}

}
