/*
 * Character type identical to Personagem except for focus.
 */
package modelo;

public class Espia extends Personagem {

	private static final long serialVersionUID = 1L;

	public Espia(int sangue, int sanidade, int conhecimento, int influencia, int percepcao, int forca, int vontade,
			int local, String descricao, String imagem, String nome, int id) {
		super(sangue, sanidade, conhecimento, influencia, percepcao, forca, vontade, local, descricao, imagem, nome, id);
	}

	/**
	 * Always reports focus as held, whatever the foco field says, so definirFoco calls never
	 * change the result.
	 */
	@Override
	public boolean pegarFoco() {
		return true;
	}

}
