package modelo;

import java.io.Serializable;

/**
 * Per-player state. Serializable because it is held in Engine's jogadores, which is sent whole
 * with each move.
 */
public class Jogador implements Serializable{

	protected boolean ativo; // Variável que verifica se o jogador tá bloqueado ou liberado
	/**
	 * Only ever set to true within this class.
	 */
	protected boolean personagem_morta = false;

	protected int personagem; // Armazena o id do personagem relacionado à
								// aquele jogador
	protected int acao; // Variável que controla as ações disponíveis que cada
						// jogador tem durante seu turno

	// Variáveis que verificam as ações já feitas
	protected boolean andou;
	protected boolean gerou_foco;
	protected boolean descansou;
	protected boolean comprou_ticket;

	private static final long serialVersionUID = 1L;

	public Jogador() {
		// Todos os jogadores são iniciados bloqueados e sem ações até que o
		// jogo comece
		ativo = false; 
		acao = 0;
		andou = false;
		gerou_foco = false;
		descansou = false;
		comprou_ticket = false;
		
		
	}

	public boolean pegarComprouTicket() {
		return comprou_ticket;
	}

	public boolean pegarDescansou() {
		return descansou;
	}

	public boolean pegarGerouFoco() {
		return gerou_foco;
	}

	public boolean pegarAndou() {
		return andou;
	}
	
	
	public void definirComprouTicket(){
		comprou_ticket = true;
	}
	
	public void definirDescansou(){
		descansou = true;
	}
	
	public void definirGerouFoco(){
		gerou_foco = true;
	}
	
	public void definirAndou(){
		andou = true;
	}
	
	
	public void definirPersonagemMorta(){
		personagem_morta = true;
	}
	
	public boolean verificaPersonagemMorta(){
		return personagem_morta;
	}
	
	/**
	 * Returns true once both actions granted by concedeAcoes have been spent.
	 */
	public boolean verificarFimDeTurno() {
		
		//Verifica se o jogador já acabou suas ações, se sim retorna true
		if ((acao == 0)) {
			return true;
		} else {
			return false;
		}
	}

	public int pegarPersonagem() {
		return personagem;
	}

	public void atribuirPersonagem(int id_personagem) {
		personagem = id_personagem;
	}
	
	public void descontaAcao(){
		acao --;
	}

	public void bloquearJogador() {
		ativo = false;
	}

	public void liberarJogador() {
		ativo = true;
	}

	public void concedeAcoes() {
		// Each turn grants two actions and clears every once-per-turn flag.
		acao = 2;
		
		// todas as ações voltam para o estado "não feita"
		andou = false;
		gerou_foco = false;
		descansou = false;
		comprou_ticket = false;
		
	}

	/**
	 * ativo is the only record of whose turn it is. It is set through bloquearJogador and
	 * liberarJogador.
	 */
	public boolean verificaVez() {
		// Verifica se é a vez do jogador
		return ativo;
	}
}
