// Stand-in for the NetGames client library (br.ufsc.inf.leobr.cliente), which no registry serves.
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

// Uma jogada viaja serializada até os outros jogadores da partida
public interface Jogada extends Serializable {
}
