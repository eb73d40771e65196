/*
 * Character type that takes 2 less damage per hit.
 */
package modelo;

public class Soldado extends Personagem{
	
	private static final long serialVersionUID = 1L;

	public Soldado(int sangue, int sanidade, int conhecimento, int influencia, int percepcao, int forca, int vontade,
			int local, String descricao, String imagem,  String nome, int id) {
		super(sangue, sanidade, conhecimento, influencia, percepcao, forca, vontade, local, descricao, imagem, nome, id);
	}
	
	@Override
	public void alterarSangue(int valor){
		// Healing goes through the capped base method; damage is cut by 2 but never turned into
		// healing, so -1 becomes 0 and -5 becomes -3.
		if (valor >= 0)
			super.alterarSangue(valor);
		else{
			// dano sofrido é reduzido em 2
			if(valor+2>0)
				valor = 0;
			else
				valor += 2;
			this.sangue += valor;
		}
	}

}
