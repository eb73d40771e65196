/*
 * One board location: its coordinates, id, adjacent location ids, and fixed-size slot arrays
 * holding the ids of characters, monsters and portals present, with -1 marking an empty slot. The
 * colocar methods fill the first empty slot and set the matching existence flag, while the remover
 * methods clear slots and recompute that flag from what remains. The pegar methods for these slots
 * return new arrays holding only the occupied entries.
 */
package modelo;

import java.io.Serializable;
import java.util.Arrays;

public class Local implements Serializable{
	private static final long serialVersionUID = 1L;
	
	protected int x, y; // Variaveis que representam as coordenadas do local
	protected int id; // Variavel que representa o indice do local
	protected int n_jogadores;
	protected boolean personagem, portal, monstro; // Variaveis de existencia
													// de personagens,portal e
													// monstro nesse local
	protected int[] adjacentes;// Lista de locais que se conectam a esse local
	/**
	 * Three character slots, ten monster slots and ten portal slots, all starting at -1.
	 */
	protected int[] personagens, monstros, portais;
	

	public Local(int x, int y, int id, int[] adjacentes, int n_jogadores) {
		this.x = x;
		this.y = y;
		this.id = id;
		this.personagem = false;
		this.portal = false;
		this.monstro = false;
		this.adjacentes = adjacentes;
		this.monstros = new int[10];
		Arrays.fill(this.monstros,-1);
		this.portais = new int[10];
		Arrays.fill(this.portais,-1);
		this.personagens = new int[]{-1,-1,-1};
		this.n_jogadores = n_jogadores;
	}

	/**
	 * Returns true only when no slot holds -1; callers can use it before colocarMonstro, which has
	 * no room check of its own.
	 */
	public boolean monstrosCheio(){
		for (int i = 0; i < monstros.length; i++){
			if (monstros[i]==-1)
				return false;
		}
		return true;
	}
	
	public boolean portaisCheio(){
		for(int i = 0; i < portais.length; i++){
			if (portais[i]==-1)
				return false;
		}
		return true;
	}
	
	/**
	 * Writes into the first -1 slot; with all three slots taken the loop stops at index 3 and the
	 * write throws ArrayIndexOutOfBoundsException, so a free slot is a precondition.
	 */
	public void colocarPersonagem(int id){
		this.personagem = true;
		int i;
		for(i = 0;(i < this.personagens.length) && (this.personagens[i]!=-1); i++);
		this.personagens[i] = id;
	}
	
	public void colocarMonstro(int id){
		this.monstro = true;
		int i;
		for(i = 0 ;(i < this.monstros.length) && (this.monstros[i]!=-1); i++);
		this.monstros[i] = id;
	}
	
	public void colocarPortal(int id){
		this.portal = true;
		int i;
		for(i = 0; i < this.portais.length; i++){
			System.out.println(""+i);
			if(this.portais[i]==-1)
				break;
		}
		this.portais[i] = id;
	}
	
	/**
	 * Gathers occupied slots into temp in order, then copies the first j into an exact-size array,
	 * so slots {-1, 4, 2} give {4, 2}. temp has n_jogadores entries, so more occupied slots than
	 * that would overflow it.
	 */
	public int[] pegarPersonagens(){
		int[] temp = new int[n_jogadores];
		Arrays.fill(temp,-1);
		int i, j;
		j = 0;
		for (i = 0; i < this.personagens.length; i++){
			if(this.personagens[i] != -1){
				temp[j] = this.personagens[i];
				j++;
			}
		}
		int[] temp2 = new int[j];
		for(i = 0; (i < temp.length) && (temp[i] != -1); i++){
			temp2[i] = temp[i];
		}
		return temp2;
		
	}
	
	public int[] pegarMonstros(){
		int[] temp = new int[this.monstros.length];
		Arrays.fill(temp,-1);
		int j, i;
		j = 0;
		for (i = 0; i < this.monstros.length; i++){
			if(this.monstros[i] != -1){
				temp[j] = this.monstros[i];
				j++;
			}
		}
		int[] temp2 = new int[j];
		for(i = 0; (i < temp.length) && (temp[i] != -1); i++){
			temp2[i] = temp[i];
		}
		return temp2;
	}
	
	public int[] pegarPortais(){
		int[] temp = new int[this.portais.length];
		Arrays.fill(temp,-1);
		int j, i;
		j = 0;
		for (i = 0; i < this.portais.length; i++){
			if(this.portais[i] != -1){
				temp[j] = this.portais[i];
				j++;
			}
		}
		int[] temp2 = new int[j];
		for(i = 0; (i < temp.length) && (temp[i] != -1); i++){
			temp2[i] = temp[i];
		}
		System.out.println(""+temp[0]);
		return temp2;
	}
	
	
	
	public int pegarX() {
		return this.x;
	}

	public int pegarY() {
		return this.y;
	}

	public boolean existeMonstro() {
		return this.monstro;
	}

	public boolean existePersonagem() {
		return this.personagem;
	}
	
	public boolean existePortal(){
		return this.portal;
	}

	public int[] pegarAdjacentes() {
		return this.adjacentes;
	}

	/**
	 * Clears every slot equal to id and, in the same pass, sets the flag again if any slot is
	 * still occupied; an absent id leaves the slots unchanged.
	 */
	public void removerMonstro(int id){
		this.monstro = false;
		for(int i = 0; i < this.monstros.length; i++){
			if(this.monstros[i]==id)
				this.monstros[i] = -1;
			if(this.monstros[i]!=-1)
				this.monstro = true;
		}
	}
	public void removerPersonagem(int id){
		this.personagem = false;
		for(int i = 0; i < this.personagens.length; i++){
			if(this.personagens[i]==id)
				this.personagens[i] = -1;
			if(this.personagens[i]!=-1)
				this.personagem = true;
		}
	}

	/**
	 * Takes no id: it clears the first occupied slot found, then recomputes the flag from the
	 * rest.
	 */
	public void removerPortal(){
		this.portal = false;
		boolean removido = false;
		for(int i = 0; i < this.portais.length; i++){
			if(this.portais[i]!=-1 && !removido){
				this.portais[i] = -1;
				removido = true;
			}
			if(this.portais[i]!=-1)
				this.portal = true;
		}
	}
	
	/**
	 * Ids 22 and above report true.
	 */
	public boolean ehCidade(){
		if(this.id>21)
			return true;
		return false;
	}
	
	public int pegarId(){
		return this.id;
	}
}
