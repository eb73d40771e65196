/*
 * Packs the game state one player sends the other after a move into a single Jogada object for the
 * network client: characters, players, board locations, monsters, portals, whose turn it is,
 * whether the turn advances, and the game's counters. The constructor takes every value at once,
 * and each getter returns what was stored, without checking or changing it.
 */
package rede;

import br.ufsc.inf.leobr.cliente.Jogada;

import modelo.Jogador;
import modelo.Local;
import modelo.Monstro;
import modelo.Personagem;
import modelo.Portal;

// Estado do jogo enviado ao outro jogador a cada jogada
public class Mensagem implements Jogada {

	/**
	 * This is the explicit version number for Java serialization. Both players must load a class
	 * that declares the same value, or the received message cannot be read back.
	 */
	private static final long serialVersionUID = 1L;

	protected Personagem [] personagens;
	protected Jogador [] jogadores;
	protected int da_vez;
	protected boolean avancar_turno;
	protected Local [] locais;
	protected Monstro [] monstros;
	protected int objetivos;
	protected int fim_de_jogo;
	protected int monstros_objetivo;
	protected int marcador;
	protected int contador;
	protected Portal [] portais;

	/**
	 * Each argument is stored as given. The arrays are kept by reference, not copied, so the
	 * message shares them with whoever built it.
	 */
	public Mensagem(Personagem[] personagens, Jogador[] jogadores, int da_vez, boolean avancar_turno,
			Local[] locais, Monstro[] monstros, int objetivos, int fim_de_jogo, int monstros_objetivo,
			int marcador, int contador, Portal[] portais) {
		this.personagens = personagens;
		this.jogadores = jogadores;
		this.da_vez = da_vez;
		this.avancar_turno = avancar_turno;
		this.locais = locais;
		this.monstros = monstros;
		this.objetivos = objetivos;
		this.fim_de_jogo = fim_de_jogo;
		this.monstros_objetivo = monstros_objetivo;
		this.marcador = marcador;
		this.contador = contador;
		this.portais = portais;
	}

	/**
	 * This returns the stored array itself. A receiver that changes its elements is changing the
	 * message's own state.
	 */
	public Personagem[] pegarPersonagens(){
		return personagens;
	}

	public Jogador[] pegarJogadores(){
		return jogadores;
	}

	public int pegarDaVez(){
		return da_vez;
	}

	public boolean pegarAvancarTurno(){
		return avancar_turno;
	}

	public Local[] pegarLocais(){
		return locais;
	}

	public Monstro[] pegarMonstros(){
		return monstros;
	}

	public int pegarObjetivos(){
		return objetivos;
	}

	public int pegarFimDeJogo(){
		return fim_de_jogo;
	}

	public int pegarMonstrosObjetivo(){
		return monstros_objetivo;
	}

	public int pegarMarcador(){
		return marcador;
	}

	public int pegarContador(){
		return contador;
	}

	public Portal[] pegarPortais(){
		return portais;
	}
}
