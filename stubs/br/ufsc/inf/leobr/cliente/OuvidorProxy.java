// Stand-in for the NetGames client library (br.ufsc.inf.leobr.cliente), which no registry serves.
package br.ufsc.inf.leobr.cliente;

// Recebe do Proxy o que o servidor repassa
public interface OuvidorProxy {

	void iniciarNovaPartida(Integer posicao);

	void finalizarPartidaComErro(String message);

	void receberMensagem(String msg);

	void receberJogada(Jogada jogada);

	void tratarConexaoPerdida();

	void tratarPartidaNaoIniciada(String message);
}
