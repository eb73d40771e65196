// Stand-in for the NetGames client library (br.ufsc.inf.leobr.cliente), which no registry serves.
package br.ufsc.inf.leobr.cliente.exception;

public class NaoJogandoException extends Exception {

	private static final long serialVersionUID = 1L;
}
