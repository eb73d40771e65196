// Stand-in for the NetGames game server, which no registry serves: it listens on this machine at
// Proxy.PORTA, starts a match among the players connected to it and relays each move within it.
package servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Servidor {

	// Jogadores conectados, na ordem em que chegaram
	protected List<Conexao> conectados = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		ServerSocket escuta = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress());
		System.out.println("Servidor escutando na porta " + Proxy.PORTA);
		new Servidor().atender(escuta);
	}

	public void atender(ServerSocket escuta) throws IOException {
		while (true) {
			Conexao conexao = new Conexao(escuta.accept());
			synchronized (this) {
				conectados.add(conexao);
			}
			new Thread(() -> ouvir(conexao)).start();
		}
	}

	protected void ouvir(Conexao conexao) {
		try {
			DataInputStream entrada = new DataInputStream(conexao.socket.getInputStream());
			while (true) {
				byte tipo = entrada.readByte();
				if (tipo == Proxy.INICIAR) {
					iniciarPartida(conexao, entrada.readInt());
				} else if (tipo == Proxy.JOGADA) {
					byte[] dados = new byte[entrada.readInt()];
					entrada.readFully(dados);
					for (Conexao outra : partidaDe(conexao))
						if (outra != conexao)
							outra.enviar(Proxy.JOGADA, dados.length, dados);
				}
			}
		} catch (IOException e) {
			// O jogador saiu: o servidor o esquece
			synchronized (this) {
				conectados.remove(conexao);
				if (conexao.partida != null)
					conexao.partida.remove(conexao);
			}
			try {
				conexao.socket.close();
			} catch (IOException ignorada) {
				// já fechada
			}
		}
	}

	// Quem pediu fica na posição 1; os demais, fora de partida, na ordem de chegada
	protected synchronized void iniciarPartida(Conexao conexao, int n_jogadores) {
		List<Conexao> partida = new ArrayList<>();
		partida.add(conexao);
		for (Conexao outra : conectados)
			if (outra != conexao && outra.partida == null && partida.size() < n_jogadores)
				partida.add(outra);
		if (partida.size() < n_jogadores) {
			byte[] mensagem = "Não há jogadores suficientes esperando.".getBytes(StandardCharsets.UTF_8);
			conexao.enviar(Proxy.NAO_INICIADA, mensagem.length, mensagem);
			return;
		}
		for (int i = 0; i < partida.size(); i++) {
			Conexao jogador = partida.get(i);
			jogador.partida = partida;
			jogador.enviar(Proxy.POSICAO, i + 1, new byte[0]);
		}
	}

	protected synchronized List<Conexao> partidaDe(Conexao conexao) {
		if (conexao.partida == null)
			return new ArrayList<>();
		return new ArrayList<>(conexao.partida);
	}

	protected static class Conexao {
		protected Socket socket;
		protected DataOutputStream saida;
		protected List<Conexao> partida;

		protected Conexao(Socket socket) throws IOException {
			this.socket = socket;
			this.saida = new DataOutputStream(socket.getOutputStream());
		}

		// Cada mensagem leva o tipo, um valor (posição ou tamanho) e os dados
		protected synchronized void enviar(byte tipo, int valor, byte[] dados) {
			try {
				saida.writeByte(tipo);
				saida.writeInt(valor);
				saida.write(dados);
				saida.flush();
			} catch (IOException e) {
				// a conexão caiu; sua leitura a esquece
			}
		}
	}
}
