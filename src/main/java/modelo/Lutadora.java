/*
 * Character type whose rest heals more than the base Personagem.
 */
package modelo;

public class Lutadora extends Personagem {
	
	private static final long serialVersionUID = 1L;

	public Lutadora(int sangue, int sanidade, int conhecimento, int influencia, int percepcao, int forca, int vontade,
			int local, String descricao, String imagem, String nome, int id) {
		super(sangue, sanidade, conhecimento, influencia, percepcao, forca, vontade, local, descricao, imagem, nome, id);
	}
	
	/**
	 * Restores 2 blood and 2 sanity, capped at the maximum, so blood 5 of 6 ends at 6; with both
	 * already full it returns false and changes nothing.
	 */
	@Override
	public boolean descansar(){
		if (this.sangue == this.sangue_max && this.sanidade == this.sanidade_max)
			return false;
		

			
		super.alterarSangue(2);
		super.alterarSanidade(2);
		return true;
	}

}
