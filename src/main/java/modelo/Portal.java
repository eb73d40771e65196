/*
 * Pairs a portal colour code with the id of the location holding it; both are set once and only
 * read.
 */
package modelo;

import java.io.Serializable;

public class Portal implements Serializable{
	private static final long serialVersionUID = 1L;
	
	protected int cor;
	protected int local;
	
	public Portal(int cor, int local){
		this.cor = cor;
		this.local = local;
	}
	
	public int pegarCor(){
		return this.cor;
	}
	
	public int pegarLocal(){
		return this.local;
	}
}
