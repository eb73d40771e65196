/*
 * Holds the fixed data of one adventure: its description, the attribute it tests, the text for
 * success and for failure, the attribute each outcome affects, and the penalty and reward amounts.
 * The constructor sets every field and the class only offers getters, so an instance never changes
 * after creation.
 */
package modelo;

public class Aventura {

	protected String descricao;
	/**
	 * Stored as given with no check; Personagem.pegarAtributo treats any name other than its six
	 * known ones as vontade.
	 */
	protected String atributo;
	protected String descricao_fracasso;
	protected String descricao_sucesso;
	protected String atributo_sucesso;
	protected String atributo_fracasso;
	protected int penalidade ;
	protected int recompensa;

	public Aventura(String descricao, String atributo, String descricao_fracasso, String descricao_sucesso, String atributo_sucesso, String atributo_fracasso, int penalidade, int recompensa) {
		this.descricao = descricao;
		this.atributo = atributo;
		this.descricao_fracasso = descricao_fracasso;
		this.descricao_sucesso = descricao_sucesso;
		this.atributo_sucesso = atributo_sucesso;
		this.atributo_fracasso = atributo_fracasso;
		this.penalidade = penalidade;
		this.recompensa = recompensa;
	}

	public String pegarDescricao(){
		return descricao;
	}
	
	public String pegarAtributo(){
		return atributo;
	}
	
	public String pegarDescricaoSucesso(){
		return descricao_sucesso;
	}
	
	public String pegarAtributoSucesso(){
		return atributo_sucesso;
	}
	
	public int pegarRecompensa(){
		return recompensa;
	}
	
	public String pegarDescricaoFracasso(){
		return descricao_fracasso;
	}
	
	public String pegarAtributoFracasso(){
		return atributo_fracasso;
	}
	
	public int pegarPenalidade(){
		return penalidade;
	}
}
