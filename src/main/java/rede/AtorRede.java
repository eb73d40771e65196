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

/**
 * Classe 'AtorRede'
 *
 * Responsável por guardar a informação da rede.
 */
public class AtorRede implements OuvidorProxy {
	private static final long serialVersionUID = 1L;
	protected Engine engine;
	protected Proxy proxy;

	/**
	 * Construtor
	 * 
	 * @param engine
	 *            engine do jogo
	 */
	public AtorRede(Engine engine) {
		this.engine = engine;
		// Every AtorRede registers itself as a listener on the shared proxy instance.
		this.proxy = Proxy.getInstance();
		this.proxy.addOuvinte(this);
	}

	/**
	 * Método conectar
	 * 
	 * Chama o proxy para conectar o servidor.
	 * 
	 * @param nome
	 *            nome do jogador
	 * @param servidor
	 *            servidor
	 */
	public void conectar(String nome, String servidor) {
		try {
			// The proxy takes server then name, the reverse of this method's parameter order.
			this.proxy.conectar(servidor, nome);
		} catch (JahConectadoException | NaoPossivelConectarException
				| ArquivoMultiplayerException e) {
			JOptionPane.showMessageDialog(null, "Não foi possível conectar ao servidor.");
		}
	}

	/**
	 * Método iniciarPartidaRede
	 * 
	 * Inicia a partida por meio do proxy.
	 * 
	 * @param nJogadores
	 *            números de jogadores
	 */
	public void iniciarPartidaRede(int nJogadores) {
		try {
			this.proxy.iniciarPartida(nJogadores);
		} catch (NaoConectadoException e) {
			JOptionPane.showMessageDialog(null, "Não foi possível iniciar o jogo.\nNão há conexão com o servidor.");
		}

	}

	/**
	 * Método enviarJogada
	 * 
	 * Envia a mensagem para o servidor.
	 * 
	 * @param engine
	 *            engine do jogo
	 */
	public void enviarJogada(Engine engine) {
		try {
			Mensagem msg = new Mensagem(engine.pegarPersonagens(), engine.pegarJogadores(),
					engine.pegarDaVez(), engine.pegarAvancarTurno(), engine.pegarLocais(),
					engine.pegarMonstros(), engine.pegarObjetivos(), engine.pegarFimDeJogo(),
					engine.pegarMonstrosObjetivo(), engine.pegarMarcador(), engine.pegarContador(),
					engine.pegarPortais());

			// The play is sent first and then applied locally with the same message, so the
			// sender's engine takes the same update path as the receiver's. If sending throws
			// NaoJogandoException, the local update is skipped too.
			proxy.enviaJogada(msg);
			engine.atualizarEngine(msg);
		} catch (NaoJogandoException e) {
			// fora de partida, a jogada é descartada
		}
	}

	@Override
	public void iniciarNovaPartida(Integer posicao) {
		// The server's position is 1-based and the engine's owner index is 0-based, so position 1
		// becomes owner 0.
		this.engine.setDono(posicao - 1);
		// Only the player at position 1 is released to act first. Every player then starts with
		// turn holder 1.
		if (posicao == 1)
			engine.liberarJogador();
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
		// Every play this class sends is a Mensagem. A Jogada of any other type arriving here
		// would raise ClassCastException.
		Mensagem msg = (Mensagem) jogada;
		this.engine.atualizarEngine(msg);

	}

	@Override
	public void tratarConexaoPerdida() {
	}

	@Override
	public void tratarPartidaNaoIniciada(String message) {
		JOptionPane.showMessageDialog(null,
				"Não foi possível iniciar o jogo.\n"
						+ "Se tentou iniciar a partida, é possível que não existam jogadores esperando.");

	}

	/**
	 * Método desconectar
	 * 
	 * Chama o proxy para desconectar a conexão.
	 * 
	 */
	public void desconectar() {
		try {
			this.proxy.desconectar();
		} catch (NaoConectadoException e) {
			// já desconectado, nada é feito
		}
	}

}
