/*
 * Runs a two-player, turn-based board game. It builds the characters, a 36-location map, the
 * adventures and the monster and portal pools, then drives each round through its phases. A local
 * action changes the shared state, passes the turn on through avancaVez and sends this whole
 * object to the other side through AtorRede. When a move arrives, atualizarEngine copies the
 * received state back in, redraws the map labels, steps the phase counter turno and calls that
 * phase's routine. The phases are 3 for character selection, 0 for actions, 1 for encounters and 2
 * for adversity. The interface actor and the network actor both keep a reference to this Engine
 * and call back into it.
 */
package controle;

import br.ufsc.inf.leobr.cliente.Jogada;

import java.util.concurrent.ThreadLocalRandom;

import modelo.Aventura;
import modelo.Espia;
import modelo.Jogador;
import modelo.Local;
import modelo.Lutadora;
import modelo.Monstro;
import modelo.Personagem;
import modelo.Portal;
import modelo.Soldado;

import rede.AtorRede;
import rede.Mensagem;

import visao.AtorJogador;

/**
 * Implements Jogada so that the Engine instance itself, with all its arrays, is what enviarJogada
 * sends as a move.
 */
public class Engine implements Jogada {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set to 2 by the constructor. It sizes jogadores, and avancaVez wraps da_vez from
	 * nJogadores+1 back to 1.
	 */
	protected int nJogadores;
	protected int nPersonagens;
	
	protected AtorJogador ator_jogador;
	protected AtorRede ator_rede;
	
	// Identificador do dono da interface
	protected int dono;
	
	/**
	 * Indexes into these arrays are the ids stored in Jogador and Local. Characters are looked up
	 * by their slot in personagens, and locations by their 1-based id minus one.
	 */
	protected Jogador [] jogadores;
	protected Personagem [] personagens;
	protected Local [] locais;
	/**
	 * monstros and portais are fixed pools of 150 slots. A null slot is free, and new entries take
	 * the first free slot, whose index becomes their id.
	 */
	protected Monstro [] monstros;
	protected Portal [] portais;
	
	// Personagem selecionado no jogador da interface
	protected int personagem_escolha;
	
	// Indica se o turno do sistema deve avançar
	protected boolean avancar_turno;
	
	// Turno do sistema
	protected int turno;
	
	// Identificador do jogador da vez
	protected int da_vez;

	/**
	 * objetivos counts the objective waves spawned after the first one. monstros_objetivo counts
	 * the objective monsters still alive. fim_de_jogo is 0 while playing, 1 on a win and 2 on a
	 * loss.
	 */
	protected int objetivos;
	protected int monstros_objetivo;
	protected int fim_de_jogo;
	
	// Identificador da posição da marcação
	protected int marcador_de_portal;
	// Valor do contador
	protected int contador;
	// Sequencia de cores dos portais
	protected int [] sequencia_marcador_portal;
	
	/**
	 * aventuras is drawn from in locations without a portal, and aventuras_portal in locations
	 * with one.
	 */
	protected Aventura [] aventuras;
	protected Aventura [] aventuras_portal;
	
	/**
	 * Both actors receive this Engine, so it must exist before the interface or the network can
	 * call back.
	 */
	public Engine() {
		this.nJogadores = 2;
		this.nPersonagens = 3;
		this.ator_jogador = new AtorJogador(this);
		this.ator_rede = new AtorRede(this);
	}

	/**
	 * Also called again after a win or a loss, so it rebuilds the player array from scratch
	 * instead of reusing the old one.
	 */
	public void iniciar() {
		jogadores = new Jogador[nJogadores];
		// Inicia os jogadores
		for (int i = 0; i < nJogadores; i++) {
			jogadores[i] = new Jogador();
		}

		// Connects with a fixed player name and server host before the start window is shown.
		ator_rede.conectar("jogador","localhost");

		// Janela de inicialização, que permite enviar ou aguarda jogadas
		ator_jogador.mensagemInicial();
	}

	public void setDono(int dono) {
		this.dono = dono;
	}

	// Mostra a escolha de personagem ao jogador da vez; os demais aguardam
	public void mostrarPersonagens() {
		// Asks the owner's Jogador whether it is currently unlocked. atualizarEngine unlocks
		// exactly one player per received move.
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez){
			ator_jogador.gerarEscolhaPersonagem(personagens, nPersonagens);
		}else{
			ator_jogador.esperar("Por favor aguarde a vez de outro jogador");
		}
	}
	
	public static void main(String[] args) {
		Engine temp = new Engine();
		temp.iniciar();
	}

	/**
	 * Resets all round state, builds the static data, draws the map and enters the selection
	 * phase. The characters must exist before mostrarPersonagens is called.
	 */
	public void iniciarPartida() {
		// Inicializar as variáveis
		personagem_escolha = 0;
		// Phase 3 is character selection. avancaVez spawns the first objective wave when the
		// selection round wraps, and atualizarEngine then moves the phase to 0.
		turno = 3;
		avancar_turno = false;
		objetivos = 0;
		fim_de_jogo = 0;
		// Each adversity step subtracts one per portal of the current marker colour. Reaching zero
		// or below sets fim_de_jogo to 2.
		contador = 20;
		marcador_de_portal = 0;
		// Slot 0 keeps the int default of 0, so the colour cycle is 0, 1, 2, 1. marcador_de_portal
		// indexes this cycle.
		sequencia_marcador_portal = new int [4];
		sequencia_marcador_portal[1] = 1;
		sequencia_marcador_portal[2] = 2;
		sequencia_marcador_portal[3] = 1;
		
		// Preencher a struct de personagens
		personagens = new Personagem[nPersonagens];
		// Lutadora
		String path = "/source/lily.png";
		String descricao = "Lily fala raramente, e quando o faz suas palavras são comedidas e <br>"
				+ " sábias. Depois de uma vida de treinamento disciplinado,<br>"
				+ " todo gesto é gracioso, livre de exitação. Quando ela era uma criança, uma obscura <br>"
				+ " seita de monges acreditava que ela havia nascido por um<br>"
				+ " motivo especial, para enfrentar um grande mal. Agora, os monges acreditam que o <br>"
				+ " grande mal é iminente, e levaram Lily para Shanghai para<br>"
				+ " começar a cumprir seu destino."
				+ "<br>"
				+ "----------"
				+ "<br><br>"
				+ " Ao descansar, Lily restaura um ponto extra de sangue e sanidade.";
		// The slot each character is stored in is the id that Jogador.pegarPersonagem returns and
		// that Local stores.
		personagens[0] = new Lutadora(6,6,2,2,2,4,3,35,descricao,path,"Lutadora",0);
		// Soldado
		path = "/source/mark.png";
		descricao = "Durante a guerra, Mark testemunhou horrores que ele não consegue <br>"
				+ " explicar, e ele escreveu sobre o que viu em cartas<br>"
				+ " para sua amada esposa, Sophie. Quando Mark voltou para casa,"
				+ " ele descobriu <br>"
				+ " que Sophie não era mais humana. Uma das bestas que Mark<br>"
				+ " tinha visto no exterior tomou o corpo dela, a matando no processo. Depois <br>"
				+ " disso, a sede de vingança de Mark o levou para Helsinki,<br>"
				+ " onde algumas dessas criaturas posaram como soldados germânicos durante a <br>"
				+ " Grande Guerra."
				+ "<br>"
				+ "----------"
				+ "<br><br>"
				+ "Todo dano de sangue levado por Mark é reduzido em dois.";
		personagens[1] = new Soldado(8,4,1,2,2,4,4,23,descricao,path,"Soldado",1);
		// Espiã
		path = "/source/trish.png";
		descricao = "Todos esperavam grandes coisas de Trish quando ela era jovem.<br>"
				+ " Na escola, destacava-se em atletismo e ciências,<br>"
				+ " mas surpreendeu a todos após a graduação quando contentou-se com uma <br>"
				+ " posição humilde em uma compania de criptografia comercial.<br>"
				+ " O que quase ninguém sabe é que essa compania em particular é uma fachada <br>"
				+ " para a agencia de criptografia de Baureau, a Câmara Negra.<br>"
				+ " Agora ela encontra-se na cidade de Krasnoyarsk encontrando outro agente <br>"
				+ " que tem uma importante informação sobre uma ameaça eminente<br>"
				+ " de um mundo além do nosso."
				+ "<br>"
				+ "----------"
				+ "<br><br>"
				+ " Trish sempre pode rerrolar dados independente de possuir foco ou não.";
		personagens[2] = new Espia(7,5,1,3,4,3,2,26,descricao,path,"Espiã",2);
		
		// Preencher a struct de locais
		locais = new Local[36];
		locais[0] = new Local(191,196,1,new int [] {22,4,19},nJogadores);
		locais[1] = new Local(162,288,2,new int [] {22,35},nJogadores);
		locais[21] = new Local(195,252,22,new int [] {1,2,5,6,7},nJogadores);
		locais[2] = new Local(240,550,3,new int [] {25,36},nJogadores);
		locais[23] = new Local(376,442,24,new int [] {7,25},nJogadores);
		locais[24] = new Local(367,550,25,new int [] {3,24,11,12},nJogadores);
		locais[3] = new Local(294,167,4,new int [] {1,5},nJogadores);
		locais[4] = new Local(317,221,5,new int [] {22,4,23},nJogadores);
		locais[5] = new Local(286,282,6,new int [] {22,7,23},nJogadores);
		locais[6] = new Local(337,362,7,new int [] {22,6,8,24,25},nJogadores);
		locais[22] = new Local(373,259,23,new int [] {5,6,8,9,26},nJogadores);
		locais[7] = new Local(403,302,8,new int [] {7,23,10,25},nJogadores);
		locais[8] = new Local(485,123,9,new int [] {23},nJogadores);
		locais[9] = new Local(566,382,10,new int [] {8,27,29,15},nJogadores);
		locais[10] = new Local(584,548,11,new int [] {25,15},nJogadores);		
		locais[11] = new Local(534,619,12,new int [] {25,31},nJogadores);
		locais[12] = new Local(729,102,13,new int [] {26},nJogadores);
		locais[25] = new Local(549,220,26,new int [] {23,27,13},nJogadores);
		locais[26] = new Local(609,303,27,new int [] {26,14,28,29,10},nJogadores);
		locais[13] = new Local(698,187,14,new int [] {27,16},nJogadores);
		locais[14] = new Local(686,559,15,new int [] {11,30,18},nJogadores);
		locais[27] = new Local(718,271,28,new int [] {27,29,16,17},nJogadores);
		locais[28] = new Local(686,386,29,new int [] {27,28,30,10},nJogadores);
		locais[29] = new Local(668,489,30,new int [] {29,15},nJogadores);
		locais[30] = new Local(706,672,31,new int [] {12,36},nJogadores);
		locais[15] = new Local(826,194,16,new int [] {14,32,28},nJogadores);
		locais[31] = new Local(872,221,32,new int [] {16,19},nJogadores);
		locais[16] = new Local(861,373,17,new int [] {28,33,34,20},nJogadores);
		locais[32] = new Local(853,326,33,new int [] {17,34},nJogadores);
		locais[17] = new Local(843,587,18,new int [] {15,36},nJogadores);
		locais[18] = new Local(1080,193,19,new int [] {32,34,35,1},nJogadores);
		locais[33] = new Local(968,375,34,new int [] {17,33,19,35,20},nJogadores);
		locais[34] = new Local(1055,314,35,new int [] {2,19,34,20},nJogadores);
		locais[35] = new Local(1038,604,36,new int [] {20,21,3,31,18},nJogadores);
		locais[19] = new Local(1006,451,20,new int [] {17,34,35,36},nJogadores);
		locais[20] = new Local(1041,512,21,new int [] {36},nJogadores);
	
		// Preenchendo dados das Aventuras
		aventuras = new Aventura[3];
		aventuras[0] = new Aventura("Você descobriu um pergaminho antigo, teste conhecimento.",
				"conhecimento",
				"O conteúdo mal compreendido é mais do que\n sua mente suporta.",
				"Novas técnicas de uma civilazação há muito perdida preenchem sua mente.",
				"forca",
				"sanidade",
				-1,1);
		aventuras[1] = new Aventura("Você descobre a existênica de uma velha e sua exêntrica coleção.\n" +
											"Teste influênica.",
				"influencia",
				"Você não é capaz de ver a coleção",
				"Ver a coleção aumenta sua vontade",
				"vontade",
				"vontade",
				0,1);
		aventuras[2] = new Aventura("Após passar esse tempo desafiando o abismo\n" +
											"sua mente é intimidada. Teste vontade",
				"vontade",
				"As visões do infinito causam danos a sua mente",
				"Você tem sanidade para aguentar mais um dia",
				"sanidade",
				"sanidade",
				-1,1);
		aventuras_portal = new Aventura[2];
		aventuras_portal[0] = new Aventura("Ao entrar no portal você se depara com uma horda de criaturas.\n Teste força",
				"forca",
				"Você mal consegue sair vivo,\n o portal continua aberto",
				"Você abre seu caminho por entre os monstros\ne fecha o portal",
				"sangue",
				"sangue",
				0,1);
		aventuras_portal[1] = new Aventura("Dentro do portal a luz das estrelas interfere na sua visão",
				"percepcao",
				"Você escapa aos tropeços,\no portal continua aberto",
				"Você foca e consegue sair do portal,\n que é fechado",
				"sanidade",
				"sanidade",
				0,1);
		
		// Acionar a interface para construir o mapa
		ator_jogador.gerarMapa();
		ator_jogador.gerarLabelsLocais(locais);
		
		// Inicializar as structs dos monstros e portais
		monstros = new Monstro[150];
		portais = new Portal [150];
		
		// Os jogadores escolhem os personagens
		mostrarPersonagens();
	}

	/**
	 * Applies a received move. It copies the shared state, redraws every label and hands the turn
	 * to the player named by the message. The turno counter is not copied from the message: each
	 * side advances its own copy whenever the message carries the avancar_turno flag. The phase
	 * routine runs afterwards, or the end-of-game handling if fim_de_jogo is set.
	 */
	public void atualizarEngine(Mensagem msg){
		// Atualiza as variaveis do controle local
		monstros_objetivo = msg.pegarMonstrosObjetivo();
		fim_de_jogo = msg.pegarFimDeJogo();
		objetivos = msg.pegarObjetivos();
		jogadores = msg.pegarJogadores();
		personagens = msg.pegarPersonagens();
		locais = msg.pegarLocais();
		monstros = msg.pegarMonstros();
		marcador_de_portal = msg.pegarMarcador();
		contador = msg.pegarContador();
		portais = msg.pegarPortais();
		
		for(int i = 0;i < locais.length;i++){
			// Labels are indexed from 0, while location ids start at 1.
			int local_id = locais[i].pegarId() - 1;
			boolean existe_personagem = locais[i].existePersonagem();
			ator_jogador.alterarLabelLocal("personagem", local_id, existe_personagem);
			boolean existe_monstro = locais[i].existeMonstro();
			ator_jogador.alterarLabelLocal("monstro",local_id, existe_monstro);
			boolean existe_portal = locais[i].existePortal();
			ator_jogador.alterarLabelLocal("portal",local_id, existe_portal);
		}
		// The interface receives the colour value from the cycle, not the position of the marker.
		ator_jogador.atualizarMarcador(sequencia_marcador_portal[marcador_de_portal]);
		ator_jogador.atualizarContador(contador);
		
		// Atualiza a variavel do controle do jogador da vez
		for(int i = 0; i < nJogadores;i++){
			// All players are locked first, so that only the player in the message ends up
			// unlocked. da_vez is 1-based, hence da_vez-1.
			jogadores[i].bloquearJogador();
		}
		
		da_vez = msg.pegarDaVez();
		jogadores[da_vez -1].liberarJogador();
		
		// Atualiza o turno
		boolean avanca_vez = msg.pegarAvancarTurno();
		// Phase transitions: 3 goes to 0 and places every character, 0 goes to 1, 1 goes to 2 and
		// removes the waiting screen, and 2 goes back to 0. Leaving phases 3 and 2 grants actions
		// to the player whose turn it is. For example, a move flagged during phase 1 moves this
		// side to phase 2, and then verificarObjetivo runs below.
		if(avanca_vez){
			if(turno == 3){
				turno = 0;
				ator_jogador.mostrarMapa();
				// Coloca os personagens nas cidades de partida
				for(int i = 0;i < jogadores.length;i++){
					int id_personagem = jogadores[i].pegarPersonagem();
					Personagem personagem = personagens[id_personagem];
					// Each character's starting location comes from its own 1-based location id,
					// which is why 1 is subtracted.
					int local = personagem.pegarLocal() - 1;
					locais[local].colocarPersonagem(id_personagem);
					ator_jogador.alterarLabelLocal("personagem",local, true);
				}
				jogadores[da_vez-1].concedeAcoes();
			}
			else if(turno == 0){
				turno = 1;
			}
			else if(turno == 1){
				ator_jogador.retirarTelaEspera();
				turno = 2;
			}
			else if(turno == 2){
				turno = 0;
				jogadores[da_vez-1].concedeAcoes();
			}
			// Cleared so the flag is not sent again with this side's next move.
			avancar_turno = false;
		}
		//	Verifica se o jogo não acabou
		if(fim_de_jogo == 0){
			//	Verifica fase de combate
			if(turno == 1){
				resolverEncontro();
			}
			//	Verifica fase de contagem e adversidade
			else if(turno == 2){
				verificarObjetivo();
			}
			//	Verifica fase de seleção de personagem
			else if(turno == 3){
				mostrarPersonagens();
			}
		}
		//	Jogador ganhou
		else if(fim_de_jogo == 1){
			ator_jogador.mostrarAviso("Você ganhou o jogo.");
			ator_rede.desconectar();
			ator_jogador.fecharMapa();
			iniciar();
		}
		//	Jogador perdeu
		else if(fim_de_jogo == 2){
			ator_jogador.mostrarAviso("Você perdeu o jogo.");
			ator_rede.desconectar();
			ator_jogador.fecharMapa();
			iniciar();
		}
	}

	//	Função que verifica se ainda existem monstros objetivo no mapa
	public void verificarObjetivo(){
		// Only the player whose turn it is runs the objective check and the adversity step.
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez){
			// Once every objective monster is gone, a new objective wave without portals spawns. A
			// win is declared instead when objetivos is already 3. Trace: the first wave comes
			// from avancaVez, and clearing it raises objetivos to 1, then 2, then 3. Clearing the
			// fourth wave wins the game.
			if(monstros_objetivo == 0){
				if(objetivos == 3){
					fim_de_jogo = 1;
				}
				else{
					objetivos++;
					gerarMonstros(false,true);
				}
			}
			// Runs on every adversity step, whether or not an objective wave was just handled.
			gerarAdversidade();
		}
	}

	//	Tarefa de checagem do mapa
	public void gerarAdversidade(){
		//	Geração de monstro passiva
		gerarMonstros(true,false);
		//	Mudar cor do marcador
		marcador_de_portal++;
		// Wraps the marker, for example position 3 goes to 4 and then back to 0, and rereads the
		// cycle from the start.
		if(marcador_de_portal >= sequencia_marcador_portal.length){
			marcador_de_portal = 0;
		}
		//	Subtrai um do contador se possui um portal da cor atual
		for(int i= 0;i < portais.length;i++){
			if(! (portais[i] == null)){
				int cor = portais[i].pegarCor();
				if(cor == sequencia_marcador_portal[marcador_de_portal]){
					// Here the portal's location is used directly as an array index, which is how
					// gerarMonstros records it.
					int local = portais[i].pegarLocal();
					//	Gerar 1 monstro adicional pelo portal
					int dano = ThreadLocalRandom.current().nextInt(1, 4);
					int sanidade = ThreadLocalRandom.current().nextInt(1, 4);
					int sangue = ThreadLocalRandom.current().nextInt(1, 4);
					boolean monstros_cheio = locais[local].monstrosCheio();
					// A location whose monster slots are full gets no extra monster, but the
					// counter is still reduced.
					if(! monstros_cheio ){
						for(int j = 0; j < monstros.length;j++){
							if(monstros[j] == null){
								monstros[j] = new Monstro(sangue,sanidade,dano,false,j);
								locais[local].colocarMonstro(j);
								ator_jogador.alterarLabelLocal("monstro", local, true);
								break;
							}
						}
					}
					contador -= 1;
					if(contador <= 0){
						fim_de_jogo = 2;
					}
				}
			}
		}
		// Calls avancaVez once per player. Starting from da_vez 1, the first call moves it to 2
		// and the second wraps it back to 1, which sets avancar_turno. The receiving side then
		// moves from phase 2 to phase 0.
		for(int i = 0; i < nJogadores;i++){
			avancaVez();
		}
		ator_rede.enviarJogada(this);
	}

	//	Rotina para resolver encontros do jogador
	public void resolverEncontro(){
		// Encounters run one player at a time. The player whose turn it is resolves their own
		// encounter, and everyone else sees a waiting message.
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez){
			int id_personagem = jogadores[dono].pegarPersonagem();
			Personagem personagem = personagens[id_personagem];
			int id_local = personagem.pegarLocal();
			Local local = locais[id_local-1];
			boolean monstro = local.existeMonstro();
			// A monster in the location means combat. Otherwise the player has an adventure, which
			// uses the portal pool if the location has a portal.
			if(monstro){
				//	Resolve o combate
				combate(personagem,local);
			}
			else{
				aventura(personagem,local);
			}
			// Passing the turn before sending means the receiver unlocks the next player. After
			// the last player, avancaVez wraps and flags the phase change to 2.
			avancaVez();
			ator_rede.enviarJogada(this);

		}
		else{
			String mensagem = "Estão sendo resolvidos os encontros.\n" +
					"Aguarde seu turno para resolver o seu.";
			ator_jogador.esperar(mensagem);
		}
	}

	// Resolve o combate entre o personagem e o monstro
	public void combate(Personagem personagem,Local local){
		// Only the first monster listed in the location is fought.
		int [] monstros = local.pegarMonstros();
		int id_monstro = monstros[0];
		Monstro monstro = this.monstros[id_monstro];
		int dano_sangue = monstro.pegarDano();
		int dano_sanidade = monstro.pegarSanidade();
		int vontade = personagem.pegarVontade();
		// Teste de vontade
		String mensagem = "Sua mente delira com a visão de um monstro.";
		mensagem += "\nVocê deve testar sua vontade para não perder a sanidade.";
		int sucessos = rolarDados(vontade, mensagem,personagem);
		// Sanity lost is the monster's sanity value minus the willpower successes, never below 0.
		// For example, a value of 3 with 1 success costs 2.
		int sanidade_tomada = dano_sanidade - sucessos;
		if(sanidade_tomada < 0) sanidade_tomada = 0;
		personagem.alterarSanidade(-sanidade_tomada);
		mensagem = "Você tomou " + sanidade_tomada;
		mensagem += " pontos de dano em sua sanidade.";
		mensagem += "\nConfirme para continuar.";
		ator_jogador.mostrarAviso(mensagem);

		// Verifica se o personagem não loucou
		boolean morreu = verificarJogadorVivo(personagem,local);
		// A character that dies from sanity loss skips the strength test entirely.
		if(morreu) return;

		// Teste de força
		int forca = personagem.pegarForca();
		mensagem = "Sua mente sobreviveu ao encontro.";
		mensagem += "\nVocê deve agora testar sua força contra a do monstro.";
		sucessos = rolarDados(forca, mensagem,personagem);
		// Blood damage is reduced by the successes in the same way. The monster also takes damage
		// equal to the number of successes.
		int sangue_tomado = dano_sangue - sucessos;
		if(sangue_tomado < 0) sangue_tomado = 0;
		personagem.alterarSangue(-sangue_tomado);
		boolean monstro_morto = monstro.tomarDano(sucessos);
		mensagem = "Você tomou " + sangue_tomado;
		mensagem += " pontos de dano em seu sangue";
		ator_jogador.mostrarAviso(mensagem);
		mensagem = "Você causou " + sucessos;
		mensagem += " pontos de dano ao sangue do monstro.";
		ator_jogador.mostrarAviso(mensagem);

		// Verifica se o personagem não morreu
		morreu = verificarJogadorVivo(personagem,local);
		// Verifica se o monstro morreu
		if(monstro_morto){
			// Killing an objective monster lowers the count that verificarObjetivo checks. The
			// pool slot is then freed, and the monster is removed from the location.
			boolean objetivo = monstro.pegarObjetivo();
			if(objetivo){
				monstros_objetivo--;
			}
			// Atualiza o controle
			this.monstros[id_monstro] = null;
			local.removerMonstro(id_monstro);

		}
		// Causando dano ou não deve rolar aventura em local vazio com portal
		boolean existe_monstro = local.existeMonstro();
		boolean existe_portal = local.existePortal();
		// Once the location is clear of monsters and has a portal, a surviving character
		// immediately attempts the portal adventure.
		if(!existe_monstro){
			if(existe_portal && !morreu){
				aventura(personagem,local);
			}
		}
	}

	//	Verifica se o jogador não morreu
	public boolean verificarJogadorVivo(Personagem personagem,Local local){
		// Returns true when the character is dead, despite the method's name. Death removes the
		// character from the location and marks the owner's player as dead. fim_de_jogo is set to
		// 2 only when every player's character is dead.
		boolean morto = personagem.verificaMorto();
		if(morto){
			int id_personagem = personagem.pegarId();
			local.removerPersonagem(id_personagem);
			ator_jogador.mostrarAviso("Sua personagem está morta");
			jogadores[dono].definirPersonagemMorta();
			boolean fim_de_jogo = true;
			for(int i = 0;i < nJogadores;i++){
				boolean morta = jogadores[i].verificaPersonagemMorta();
				if(! morta ){
					fim_de_jogo = false;
				}
			}
			if(fim_de_jogo){
				this.fim_de_jogo = 2;
			}
			return true;
		}
		return false;
	}

	//	Rotina padrão para realizar rolagem de dados
	public int rolarDados(int n_dados,String mensagem,Personagem personagem){
		// Rolls n_dados six-sided dice, and a 5 or 6 counts as a success. With zero dice the
		// result is 0 and no focus prompt appears.
		ator_jogador.rolarDados(mensagem);
		int sucessos = 0;
		boolean insucesso = false;
		for(int i = 0; i<n_dados;i++){
			int dado = ThreadLocalRandom.current().nextInt(1, 7);
			if(dado >= 5)
				sucessos++;
			else
				insucesso = true;
		}

		boolean foco = personagem.pegarFoco();
		// Focus is offered only when at least one die failed. Spending it rolls one extra die that
		// adds a success on 5 or more, and the focus is consumed whatever the result. Example:
		// rolls of 6, 2, 5 and 1 give 2 successes, and an extra 5 makes 3.
		if(insucesso && foco){
			String m = "Você obteve " + sucessos;
			m += " sucessos e pelo menos um fracasso e possui foco.\n";
			m += "Deseja gastar seu foco para rerrolar um dado?";
			boolean usar_foco = ator_jogador.pedirUsarItem(m);
			if(usar_foco){
				int extra = ThreadLocalRandom.current().nextInt(1, 7);
				if(extra >= 5){
					sucessos++;
				}
				personagem.definirFoco(false);
			}
		}

		return sucessos;
	}

	//	Seleciona e resolve a aventura do local
	public void aventura(Personagem personagem,Local local){
		// The portal check is taken before the roll, so closing the portal below depends on the
		// state at the start.
		boolean existe_portal = local.existePortal();
		Aventura aventura;
		if(existe_portal){
			int id_aventura = ThreadLocalRandom.current().nextInt(0, aventuras_portal.length);
			aventura = aventuras_portal[id_aventura];
		}
		else{
			int id_aventura = ThreadLocalRandom.current().nextInt(0, aventuras.length);
			aventura = aventuras[id_aventura];
		}
		String descricao = aventura.pegarDescricao();
		String atributo_string = aventura.pegarAtributo();
		// The adventure names which attribute to test, and the character's value for that
		// attribute is the number of dice rolled.
		int atributo = personagem.pegarAtributo(atributo_string);
		//	Rola aventura
		int sucessos = rolarDados(atributo,descricao,personagem);
		// A single success is enough to succeed. The attribute named for that outcome then changes
		// by the adventure's reward or penalty value.
		if(sucessos > 0){
			String resultado = aventura.pegarDescricaoSucesso();
			ator_jogador.mostrarAviso(resultado);
			String atributo_resultado = aventura.pegarAtributoSucesso();
			int recompensa = aventura.pegarRecompensa();
			personagem.alterarAtributo(atributo_resultado, recompensa);
		}
		else{
			String resultado = aventura.pegarDescricaoFracasso();
			ator_jogador.mostrarAviso(resultado);
			String atributo_resultado = aventura.pegarAtributoFracasso();
			int penalidade = aventura.pegarPenalidade();
			personagem.alterarAtributo(atributo_resultado, penalidade);
		}
		// Verifica se o personagem não morreu
		boolean morto = verificarJogadorVivo(personagem,local);
		// Caso tenha sobrevivido e obtido sucesso, fecha o portal
		if(! morto && existe_portal){
			if(sucessos > 0){
				int [] portais = local.pegarPortais();
				int id = portais[0];
				this.portais[id] = null;
				local.removerPortal();
			}
		}
	}

	//	Gera dois monstros em locais aleatórios. Pode dizer se o monstro é
	//	objetivo ou não, e se deve gerar ou não portais
	//	Se for gerar portal, a cor é sorteada
	public void gerarMonstros(boolean gerar_portal,boolean objetivo){
		// Makes two placement attempts. Each attempt picks a random slot from 22 to 35, which is
		// location ids 23 to 36, and rolls damage, sanity and blood from 1 to 3. A monster is
		// placed only if the location has room and the pool has a free slot. A portal with a
		// random colour from 0 to 2 is added independently when requested and the location's
		// portals are not full.
		int colocados = 0;
		for(int i = 0; i<2;i++){
			int local = ThreadLocalRandom.current().nextInt(22, 36);
			int dano = ThreadLocalRandom.current().nextInt(1, 4);
			int sanidade = ThreadLocalRandom.current().nextInt(1, 4);
			int sangue = ThreadLocalRandom.current().nextInt(1, 4);
			boolean monstros_cheio = locais[local].monstrosCheio();

			if(! monstros_cheio ){
				for(int j = 0; j < monstros.length;j++){
					if(monstros[j] == null){
						monstros[j] = new Monstro(sangue,sanidade,dano,objetivo,j);
						locais[local].colocarMonstro(j);
						ator_jogador.alterarLabelLocal("monstro", local, true);
						colocados++;
						break;
					}
				}
			}
			boolean portais_cheio = locais[local].portaisCheio();
			if(gerar_portal && ! portais_cheio){
				int cor = ThreadLocalRandom.current().nextInt(0, 3);
				for(int j = 0;j < portais.length;j++){
					if(portais[j] == null){
						portais[j] = new Portal(cor,local);
						locais[local].colocarPortal(j);
						ator_jogador.alterarLabelLocal("portal", local, true);
						break;
					}
				}
			}
		}
		// For objective waves the count is replaced by the number of monsters actually placed. It
		// is not added to the old count.
		if(objetivo){
			monstros_objetivo = colocados;
		}
	}

	public void bloquearJogador(){
		jogadores[dono].bloquearJogador();
	}

	public void liberarJogador(){
		jogadores[dono].liberarJogador();
	}

	public void iniciarPartidaRede(){
		ator_rede.iniciarPartidaRede(nJogadores);
	}

	public int pegarPersonagemEscolha(){
		return personagem_escolha;
	}

	/**
	 * Moves the highlighted character by a step of +1 or -1 and wraps within 0 to nPersonagens-1.
	 * For example, 2 plus 1 gives 0, and 0 minus 1 gives 2.
	 */
	public void atualizarPersonagemEscolha(int i){
		this.personagem_escolha += i;
		if(personagem_escolha == nPersonagens) {
			personagem_escolha = 0;
		}
		else if(personagem_escolha == -1){
			personagem_escolha= nPersonagens - 1;
		}
	}
	
	public int pegarnJogadores() {
		return nJogadores;
	}
	
	public Personagem[] pegarPersonagens(){
		return personagens;
	}

	/**
	 * Marks the character as taken, assigns it to the owner and passes the selection turn on
	 * before sending.
	 */
	public void selecionarPersonagem(int personagem){
		personagens[personagem].definirSelecionado();
		jogadores[dono].atribuirPersonagem(personagem);
		avancaVez();
		ator_rede.enviarJogada(this);
	}
	
	public void defineDaVez(int da_vez) {
		this.da_vez = da_vez;
	}

	public int pegarDaVez(){
		return da_vez;
	}

	/**
	 * da_vez is 1-based. Going past the last player wraps to 1 and flags a phase change. At the
	 * end of the selection round this spawns the first objective wave, with portals, and grants
	 * actions to player 1.
	 */
	public void avancaVez(){
		da_vez++;
		//	Verifica se voltou ao inicio do turno
		if(da_vez == nJogadores+1){
			da_vez = 1;
			avancar_turno = true;
			if(turno == 3){
				gerarMonstros(true,true);
				jogadores[da_vez-1].concedeAcoes();
			}
		}
		
		//	Verifica se o jogador está vivo
		boolean morta = jogadores[da_vez-1].verificaPersonagemMorta();
		if(morta){
			da_vez++;
		}
		// Verifica se é a vez do início do turno e concede as ações
		if(da_vez==nJogadores+1){
			da_vez = 1;
			avancar_turno = true;
		}
		// During the action phase, whichever player now has the turn receives a fresh set of
		// actions.
		if(turno == 0){
			jogadores[da_vez-1].concedeAcoes();
		}
	}
	
	public boolean pegarAvancarTurno(){
		return avancar_turno;
	}
	
	public Jogador[] pegarJogadores(){
		return jogadores;
	}
	
	public Local[] pegarLocais(){
		return locais;
	}
	
	public Monstro[] pegarMonstros(){
		return monstros;
	}

	//	Funcao que recebe o clique no mapa pelo jogador da vez
	public void checarClick(int [] coordenadas) {
		int x = coordenadas[0];
		int y = coordenadas[1];

		for(int i = 0; i < locais.length;i++){
			int local_x = locais[i].pegarX();
			int local_y = locais[i].pegarY();
			boolean existe_jogador = locais[i].existePersonagem();
			boolean existe_portal = locais[i].existePortal();
			boolean existe_monstro = locais[i].existeMonstro();
			// Each location has three 20-pixel hit boxes around its point, and all bounds are
			// exclusive. Characters are above-left, monsters below-left and portals above-right.
			// For the location at (191,196), the character box is x from 162 to 180 and y from 167
			// to 185.
			if(local_x-30 < x && local_x-10 > x && local_y-30 < y && local_y-10 > y){
				if(existe_jogador){
					int [] id_personagens = locais[i].pegarPersonagens();
					Personagem [] personagens = new Personagem[id_personagens.length];
					for(int j = 0; j < id_personagens.length;j++){
						personagens[j] = this.personagens[id_personagens[j]];
					}
					ator_jogador.mostrarPersonagensLocal(personagens);
				}
			}
			else if(local_x-30 < x && local_x-10 > x && local_y+30 > y && local_y+10 < y){
				if(existe_monstro){
					int [] id_monstros = locais[i].pegarMonstros();
					Monstro [] monstros = new Monstro[id_monstros.length];
					for(int j = 0; j < id_monstros.length;j++){
						monstros[j] = this.monstros[id_monstros[j]];
					}
					ator_jogador.mostrarMonstrosLocal(monstros);
				}
			}
			else if(local_x+10 < x && local_x+30 > x && local_y-30 < y && local_y-10 > y){
				if(existe_portal){
					int [] id_portais = locais[i].pegarPortais();
					Portal [] portais = new Portal[id_portais.length];
					for(int j = 0; j < id_portais.length;j++){
						portais[j] = this.portais[id_portais[j]];
					}
					ator_jogador.mostrarPortaisLocal(portais);
				}
			}
		}
	}

	//	Funcao que mostra o estado dos personagens na interface
	public void checarPersonagens() {
		ator_jogador.mostrarStatusPersonagens(personagens);
	}

	public void descansar() {
		// Every action follows the same pattern. It is allowed only in phase 0 on the owner's
		// turn, and only once per turn. It costs an action even when it changes nothing. When the
		// actions run out, the turn passes on, and the whole state is then sent.
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez && turno == 0){
			boolean ja_fez = jogadores[dono].pegarDescansou();
			if(! ja_fez){
				int id_personagem = jogadores[dono].pegarPersonagem();
				Personagem personagem = personagens[id_personagem];
				boolean sucesso = personagem.descansar();
				String mensagem;
				if(!sucesso){
					mensagem = "Seus atributos já estavam no máximo.\n";
					mensagem += "Sua jogada foi descontada mesmo assim.";
				}
				else{
					mensagem = "Sangue e/ou sanidade incrementados";
				}
				ator_jogador.mostrarAviso(mensagem);
				jogadores[dono].descontaAcao();
				boolean fim_do_turno = jogadores[dono].verificarFimDeTurno();
				if(fim_do_turno){
					avancaVez();
				}
				// The once-per-turn flag is set after avancaVez, and the state is sent only after
				// both steps.
				jogadores[dono].definirDescansou();
				ator_rede.enviarJogada(this);
			}
			else{
				ator_jogador.mostrarAviso("Você já fez essa ação nesse turno");
			}
		}
		else{
			ator_jogador.mostrarAviso("Espere pelo seu turno");
		}
	}

	public void comprarTicket() {
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez && turno == 0){
			boolean ja_fez = jogadores[dono].pegarComprouTicket();
			if(! ja_fez){
				//	Verifica se o jogador está em uma cidade
				int id_personagem = jogadores[dono].pegarPersonagem();
				Personagem personagem = personagens[id_personagem];
				int local = personagem.pegarLocal();
				// The location lookup uses the 1-based id. Buying a ticket is refused outside a
				// city and costs no action in that case.
				boolean cidade = locais[local-1].ehCidade();
				if(cidade){
					boolean sucesso = personagem.definirTicket(true);
					String mensagem;
					if(!sucesso){
						mensagem = "Já havia ticket.\n";
						mensagem += "Sua jogada foi descontada mesmo assim.";
					}
					else{
						mensagem = "Ticket concedido.";
					}
					ator_jogador.mostrarAviso(mensagem);
					jogadores[dono].descontaAcao();
					boolean fim_turno = jogadores[dono].verificarFimDeTurno();
					if(fim_turno){
						avancaVez();
					}
					jogadores[dono].definirComprouTicket();
					ator_rede.enviarJogada(this);
				}
				else{
					ator_jogador.mostrarAviso("Tickets só podem ser comprados em cidades.");
				}

			}
			else{
				ator_jogador.mostrarAviso("Você já fez essa ação nesse turno.");
			}
		}
		else{
			ator_jogador.mostrarAviso("Espere pelo seu turno");
		}
	}

	public void gerarFoco() {
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez && turno == 0){
			boolean ja_fez = jogadores[dono].pegarGerouFoco();
			if(! ja_fez){
				int id_personagem = jogadores[dono].pegarPersonagem();
				Personagem personagem = personagens[id_personagem];
				// Gaining focus only matters for rolarDados, which may spend it on an extra die.
				boolean sucesso = personagem.definirFoco(true);
				String mensagem;
				if(!sucesso){
					mensagem = "Já havia foco.\n";
					mensagem += "Sua jogada foi descontada mesmo assim.";
				}
				else{
					mensagem = "Foco concedido";
				}
				ator_jogador.mostrarAviso(mensagem);
				jogadores[dono].descontaAcao();
				boolean fim_da_vez = jogadores[dono].verificarFimDeTurno();
				if(fim_da_vez){
					avancaVez();
				}
				jogadores[dono].definirGerouFoco();
				ator_rede.enviarJogada(this);
			}
			else{
				ator_jogador.mostrarAviso("Você já fez essa ação nesse turno");
			}
		}
		else{
			ator_jogador.mostrarAviso("Espere pelo seu turno");
		}
	}

	//	Mover o personagem para o local escolhido
	public void movimentarPersonagem(Personagem personagem,int id_personagem){
		// The player chooses an index into the current location's adjacency list. That entry is a
		// 1-based location id, and the character is moved out of one Local and into the other.
		int local_personagem = personagem.pegarLocal()-1;
		Local local = locais[local_personagem];
		int id_adjacentes[] = local.pegarAdjacentes();
		int escolha = ator_jogador.mostrarAdjacentes(id_adjacentes);
		int id_destino = id_adjacentes[escolha];
		Local destino = locais[id_destino-1];
		local.removerPersonagem(id_personagem);
		destino.colocarPersonagem(id_personagem);
		personagem.definirLocal(id_destino);
	}
	
	public void andar() {
		boolean da_vez = jogadores[dono].verificaVez();
		if(da_vez && turno == 0){
			boolean ja_fez = jogadores[dono].pegarAndou();
			if(! ja_fez){
				int id_personagem = jogadores[dono].pegarPersonagem();
				Personagem personagem = personagens[id_personagem];
				movimentarPersonagem(personagem,id_personagem);
				boolean ticket = personagem.pegarTicket();
				// Holding a ticket allows a second move within the same single action, and the
				// ticket is used up.
				if(ticket){
					String m = "Você possui um ticket.\nDeseja gastá-lo para viajar novamente?";
					boolean novamente = ator_jogador.pedirUsarItem(m);
					if(novamente){
						personagem.definirTicket(false);
						movimentarPersonagem(personagem,id_personagem);
					}
				}
				jogadores[dono].descontaAcao();
				boolean fim_da_vez = jogadores[dono].verificarFimDeTurno();
				if(fim_da_vez){
					avancaVez();
				}
				ator_jogador.mostrarAviso("Viagem realizada");
				jogadores[dono].definirAndou();

				ator_rede.enviarJogada(this);
			}
			else{
				ator_jogador.mostrarAviso("Você já fez essa ação nesse turno.");
			}
		}
		else{
			ator_jogador.mostrarAviso("Espere pelo seu turno");
		}
	}
	
	//	Retorna objetivos
	public int pegarObjetivos(){
		return objetivos;
	}
	
	//	Retorna fim de jogo
	public int pegarFimDeJogo(){
		return fim_de_jogo;
	}
	
	//	Retorna monstros objetivo
	public int pegarMonstrosObjetivo(){
		return monstros_objetivo;
	}
	
	// Retorna valor do contador
	public int pegarContador(){
		return contador;
	}
	
	// Retorna marcador de portal
	public int pegarMarcador(){
		return marcador_de_portal;
	}
	
	public void desconectar(){
		ator_rede.desconectar();
		ator_jogador.fecharJogo();
	}
	
	public Portal [] pegarPortais(){
		return portais;
	}
}
