// Stand-in for the NetGames client library (br.ufsc.inf.leobr.cliente), which no registry serves:
// the members that the game calls, talking over TCP to the server stand-in servidor.Servidor.
package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy {

	// Porta em que o servidor escuta
	public static final int PORTA = 1099;

	// Tipos das mensagens trocadas com o servidor; cada uma leva o tipo, um valor
	// (número de jogadores, posição ou tamanho) e, nas de texto ou jogada, os dados
	public static final byte INICIAR = 1;
	public static final byte POSICAO = 2;
	public static final byte NAO_INICIADA = 3;
	public static final byte JOGADA = 4;

	private static Proxy instancia;

	protected List<OuvidorProxy> ouvintes = new CopyOnWriteArrayList<>();
	protected Socket socket;
	protected DataOutputStream saida;
	protected volatile boolean jogando;

	public static synchronized Proxy getInstance() {
		if (instancia == null)
			instancia = new Proxy();
		return instancia;
	}

	public void addOuvinte(OuvidorProxy ouvinte) {
		ouvintes.add(ouvinte);
	}

	public synchronized void conectar(String servidor, String nome)
			throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		if (socket != null)
			throw new JahConectadoException();
		try {
			Socket conexao = new Socket(servidor, PORTA);
			saida = new DataOutputStream(conexao.getOutputStream());
			socket = conexao;
			Thread leitor = new Thread(() -> ouvir(conexao));
			leitor.setDaemon(true);
			leitor.start();
		} catch (IOException e) {
			throw new NaoPossivelConectarException();
		}
	}

	public synchronized void iniciarPartida(Integer nJogadores) throws NaoConectadoException {
		if (socket == null)
			throw new NaoConectadoException();
		try {
			saida.writeByte(INICIAR);
			saida.writeInt(nJogadores);
			saida.flush();
		} catch (IOException e) {
			throw new NaoConectadoException();
		}
	}

	// Cada jogada é serializada de novo, com o estado do momento do envio
	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (!jogando)
			throw new NaoJogandoException();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream objetos = new ObjectOutputStream(bytes);
			objetos.writeObject(jogada);
			objetos.close();
			saida.writeByte(JOGADA);
			saida.writeInt(bytes.size());
			bytes.writeTo(saida);
			saida.flush();
		} catch (IOException e) {
			throw new NaoJogandoException();
		}
	}

	public synchronized void desconectar() throws NaoConectadoException {
		if (socket == null)
			throw new NaoConectadoException();
		fechar();
	}

	protected void fechar() {
		try {
			socket.close();
		} catch (IOException e) {
			// a conexão já estava fechada
		}
		socket = null;
		saida = null;
		jogando = false;
	}

	// Lê o que o servidor repassa e entrega aos ouvintes, na ordem recebida
	protected void ouvir(Socket conexao) {
		try {
			DataInputStream entrada = new DataInputStream(conexao.getInputStream());
			while (true) {
				byte tipo = entrada.readByte();
				int valor = entrada.readInt();
				if (tipo == POSICAO) {
					jogando = true;
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.iniciarNovaPartida(valor);
					continue;
				}
				byte[] dados = new byte[valor];
				entrada.readFully(dados);
				if (tipo == NAO_INICIADA) {
					String mensagem = new String(dados, StandardCharsets.UTF_8);
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.tratarPartidaNaoIniciada(mensagem);
				} else if (tipo == JOGADA) {
					ObjectInputStream objetos = new ObjectInputStream(new ByteArrayInputStream(dados));
					Jogada jogada = (Jogada) objetos.readObject();
					for (OuvidorProxy ouvinte : ouvintes)
						ouvinte.receberJogada(jogada);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// Só avisa a perda se a conexão não foi fechada por desconectar
			boolean perdida;
			synchronized (this) {
				perdida = socket == conexao;
				if (perdida)
					fechar();
			}
			if (perdida)
				for (OuvidorProxy ouvinte : ouvintes)
					ouvinte.tratarConexaoPerdida();
		}
	}
}
