package rede;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import controle.Engine;

import javax.swing.JOptionPane;

public class AtorRede implements OuvidorProxy {

	private static final long serialVersionUID = 1L;

	protected Engine engine;
	protected Proxy proxy;
	
	public AtorRede(Engine engine){
		this.engine = engine;
		this.proxy = Proxy.getInstance();
		proxy.addOuvinte(this);
	}
	
	public void conectar(String nome, String servidor){
		try {
			proxy.conectar(servidor, nome);
		} catch (JahConectadoException e) {
		} catch (NaoPossivelConectarException e) {
		} catch (ArquivoMultiplayerException e) {
		}
	}
	
	public void iniciarPartidaRede(int nJogadores){
		try {
			proxy.iniciarPartida(nJogadores);
		} catch (NaoConectadoException e) {}
	}
	
	public void enviarJogada (Engine engine){
		try {
			Mensagem msg = new Mensagem(engine.pegarPersonagens(),engine.pegarJogadores(), engine.pegarDaVez(), engine.pegarAvancarTurno(), engine.pegarLocais(),engine.pegarMonstros(),engine.pegarObjetivos(),engine.pegarFimDeJogo(),engine.pegarMonstrosObjetivo(),engine.pegarMarcador(),engine.pegarContador(),engine.pegarPortais());
			proxy.enviaJogada(msg);
			engine.atualizarEngine(msg);
		} catch (NaoJogandoException e) {}
	}
	
	@Override
	public void iniciarNovaPartida(Integer posicao) {
		engine.setDono(posicao-1);
		if(posicao == 1){
			engine.liberarJogador();
		}
		engine.defineDaVez(1);
		engine.iniciarPartida();
	}

	@Override
	public void finalizarPartidaComErro(String message) {
	}

	@Override
	public void receberMensagem(String msg) {
	}

	@Override
	public void receberJogada(Jogada jogada) {
		Mensagem msg = (Mensagem) jogada;
		engine.atualizarEngine(msg);
	}

	@Override
	public void tratarConexaoPerdida() {
	}

	@Override
	public void tratarPartidaNaoIniciada(String message) {
		JOptionPane.showMessageDialog(null, "Não foi possível iniciar o jogo." +
				"\nSe tentou iniciar a partida, é possível que não existam jogadores esperando.");
	}

	public void desconectar(){
		try {
			proxy.desconectar();
		} catch (NaoConectadoException e) {
		}
	}

}
