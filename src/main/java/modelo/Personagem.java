package modelo;

import java.io.Serializable;

/*
 * Classe que representa o que define um personagem e suas ações que eles podem tomar
 */

public class Personagem implements Serializable {

	private static final long serialVersionUID = 1L;
	protected int sangue_max;
	protected int sangue;
	protected int sanidade;
	protected int conhecimento;
	protected int influencia;
	protected int percepcao;
	protected int forca;
	protected int vontade;
	protected int local;
	protected int sanidade_max, conhecimento_up, influencia_up, percepcao_up, forca_up, vontade_up;
	protected int id;
	protected boolean vivo, ticket, foco, selecionado;
	protected String descricao, imagem, nome;

	/**
	 * Construtor para criar um modelo de personagem jogável com suas estruturas
	 * atributivas e a ação que cada pode tomar
	 * 
	 * @param sangue
	 *            Tamanho da barra de vida do personagem
	 * @param sanidade
	 *            Tamanho da barra de sanidade do personagem
	 * @param conhecimento
	 *            Atributo que representa o quanto o personagem estuda
	 * @param influencia
	 *            Atributo que representa o quanto o personagem é furtivo
	 * @param percepcao
	 *            Atributo que representa o quanto o personagem é percepciona as
	 *            coisas do ambiente
	 * @param forca
	 *            Atributo que representa o quanto o personagem é forte
	 * @param local
	 *            Variável que diz qual foi o último local que a personagem
	 *            andou
	 * @param vontade
	 *            Atributo que representa o quanto o personagem é devoto
	 * @param descricao
	 *            Descrição que diz quem é o personagem
	 * @param imagem
	 *            String que corresponde ao diretório da imagem que
	 *            representa o personagem
	 * @param nome
	 *            Nome do personagem
	 * @param id
	 *            Identificador do personagem
	 * */

	public Personagem(int sangue, int sanidade, int conhecimento, int influencia, int percepcao, int forca,
			int vontade, int local, String descricao, String imagem, String nome, int id) {

		this.local = local;
		// atributos do personagem
		this.sangue_max = sangue;

		this.sangue = this.sangue_max;
		this.sanidade = sanidade;

		this.sanidade_max = this.sanidade;

		this.conhecimento = conhecimento;
		this.influencia = influencia;

		this.percepcao = percepcao;

		this.forca = forca;
		this.vontade = vontade;

		this.vivo = true;

		this.ticket = false;
		this.foco = false;

		this.descricao = descricao;

		this.conhecimento_up = 0;
		this.influencia_up = 0;
		this.percepcao_up = 0;
		this.forca_up = 0;
		this.vontade_up = 0;

		this.imagem = imagem;

		selecionado = false;
		this.nome = nome;
		this.id = id;

	}
	public int pegarId(){
		return this.id;
	}
	/**
	 * Dead as soon as either bar reaches zero or below.
	 */
	public boolean verificaMorto() {
		if (sangue > 0 && sanidade > 0)
			return false;
		else
			return true;
	}

	public void alterarSanidade(int valor) {
		// Capped only above. There is no lower bound, so values may go negative.
		sanidade = sanidade + valor;
		System.out.println(""+this.sanidade);
		if (sanidade > sanidade_max)
			sanidade = sanidade_max;

	}

	public void alterarSangue(int valor) {
		sangue = sangue + valor;

		if (sangue > sangue_max)
			sangue = sangue_max;

	}

	public boolean descansar() {
		// Returns false only when both bars are already full. Otherwise it heals 1 of each, and
		// each is capped separately.
		if (this.sangue == this.sangue_max && this.sanidade == this.sanidade_max)
			return false;
		
		this.alterarSangue(1);
		this.alterarSanidade(1);
		
		return true;
		
	}

	public boolean pegarTicket() {
		return ticket;
	}

	public boolean pegarFoco() {
		return foco;
	}

	public String pegarNome(){
		return nome;
	}
	public int pegarVontade() {
		return vontade;
	}

	public int pegarForca() {
		return forca;
	}

	public int pegarPercepcao() {
		return percepcao;
	}

	public int pegarInfluencia() {
		return influencia;
	}

	public int pegarConhecimento() {
		return conhecimento;
	}

	public int pegarSanidadeMax() {
		return sanidade_max;
	}

	public int pegarSanidade() {
		return sanidade;
	}

	public int pegarSangueMax() {
		return sangue_max;
	}

	public int pegarSangue() {
		return sangue;
	}

	public boolean verificarSelecionado() {
		return selecionado;
	}

	public void selecionar() {
		selecionado = true;
	}

	public String pegarDescricao() {
		return descricao;
	}

	public void definirSelecionado() {
		this.selecionado = true;
	}

	public int pegarLocal() {
		return local;
	}

	public void definirLocal(int id) {
		local = id;
	}

	public String pegarIcone() {
		return this.imagem;
	}

	/**
	 * Returns true only when focus is newly granted. It returns false both when focus was already
	 * held and when focus is removed.
	 */
	public boolean definirFoco(boolean dar) {
		if (dar) {
			if (!foco) {
				foco = true;
				return true;
			} else
				return false;
		}
		else{
			foco = false;
		}
		return false;
	}

	/**
	 * Same return rule as definirFoco: true only when the ticket is newly granted.
	 */
	public boolean definirTicket(boolean dar) {
		if (dar) {
			if (!ticket) {
				ticket = true;
				return true;
			} else 
				return false;
		} 
		else{
			ticket = false;
		}
		return false;
	}

	/**
	 * Any name not listed, including a misspelling, returns vontade. A null name throws
	 * NullPointerException.
	 */
	public int pegarAtributo(String atributo) {
		if (atributo.equals("sangue"))
			return sangue;
		else if (atributo.equals("sanidade"))
			return sanidade;
		else if (atributo.equals("conhecimento"))
			return conhecimento;
		else if (atributo.equals("influencia"))
			return influencia;
		else if (atributo.equals("percepcao"))
			return percepcao;
		else if (atributo.equals("forca"))
			return forca;
		else
			return vontade;
	}

	/**
	 * Sangue and sanidade go through the capped setters. Each of the five other attributes accepts
	 * at most two changes, and later calls are silently ignored. An unknown name changes vontade.
	 */
	public void alterarAtributo(String atributo, int valor) {
		if (atributo.equals("sangue"))
			this.alterarSangue(valor);
		else if (atributo.equals("sanidade"))
			this.alterarSanidade(valor);
		else if (atributo.equals("conhecimento")) {
			if (conhecimento_up < 2) {
				conhecimento += valor;
				conhecimento_up++;
			}
		} else if (atributo.equals("influencia")) {
			if (influencia_up < 2) {
				influencia += valor;
				influencia_up++;
			}
		} else if (atributo.equals("percepcao")) {
			if (percepcao_up < 2) {
				percepcao += valor;
				percepcao_up++;
			}
		} else if (atributo.equals("forca")) {
			if (forca_up < 2) {
				forca += valor;
				forca_up++;
			}
		} else {
			if (vontade_up < 2) {
				vontade += valor;
				vontade_up++;
			}
		}

	}
}
