/*
 * Builds and swaps the Swing windows of the player side: the start screen, a waiting screen,
 * character choice, the map with per-location markers, and pop-up info and choice dialogs. The
 * fields inicio, espera, frame and principal each hold the current window of one kind, and
 * screen-switching methods dispose the others before building their own. Button action commands
 * and clicks on the map come back through actionPerformed and mouseClicked and are forwarded to
 * Engine methods. gerarMapa must run before gerarLabelsLocais, alterarLabelLocal, mostrarMapa,
 * atualizarMarcador, atualizarContador and fecharMapa, because those use the pane, labels and
 * frame it creates.
 */
package visao;

import controle.Engine;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import modelo.Local;
import modelo.Monstro;
import modelo.Personagem;
import modelo.Portal;

/**
 * Classe 'AtorJogador'
 * 
 * Responsável pela interface gráfica do jogador.
 */
public class AtorJogador implements ActionListener, MouseListener {

	/** Frame para atividades gerais**/
	protected JFrame frame;
	/** Frame do mapa**/
	protected JFrame principal;
	/** Frame de espera**/
	protected JFrame espera;
	/** Frame de início**/
	protected JFrame inicio;
	/** Engine do jogo **/
	protected Engine engine;
	/** Botões da escolha de personagem**/
	protected JButton[] botoes;
	/** Marcador de portal **/
	protected JLabel marcador_portal;
	/** Contador de Apocalipse **/
	protected JLabel contador;
	/** Representa os personagens **/
	protected JLabel[] label_personagens;
	/** Representa os portais **/
	protected JLabel[] label_portais;
	/** Representa os monstros **/
	protected JLabel[] label_monstros;
	/** Layer do mapa**/
	protected JLayeredPane layer;

	/**
	 * Consturtor
	 * 
	 * @param engine
	 *            engine do jogo
	 */
	public AtorJogador(Engine engine) {
		// The five slots are filled by gerarEscolhaPersonagem: 0 is "<", 1 to 3 are the select
		// buttons for characters 0 to 2, and 4 is ">".
		this.engine = engine;
		this.botoes = new JButton[5];
	}

	/**
	 * Método mensagemInicial
	 * 
	 * Cria a janela de mensagem inicial do jogo.
	 * 
	 */
	public void mensagemInicial() {
		this.inicio = new JFrame();

		// This local panel shadows the botoes field; the start buttons are not kept in the field.
		JPanel botoes = new JPanel();
		JButton iniciar = new JButton("Iniciar");
		iniciar.addActionListener(this);
		// actionPerformed matches these command strings exactly, so renaming one here requires the
		// same change there.
		iniciar.setActionCommand("iniciar");
		botoes.add(iniciar);
		JButton desconectar = new JButton("Desconectar");
		desconectar.addActionListener(this);
		desconectar.setActionCommand("desconectar");
		botoes.add(desconectar);

		// Closing the start window ends the whole program, unlike the waiting window, which is
		// only disposed.
		this.inicio.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.inicio.setLocationRelativeTo(null);

		JLabel info = new JLabel();
		String historia = "<html>Shub-Niggurath, a cabra negra que espreita o bosque<br>" + 
				"Durante ritos pagãos Shub-Niggurath absorve os cultistas merecedores<br>" + 
				"em seu corpo amorfo e os transforma em Gof'nn Hupadgh Shub-Niggurath, a prole da cabra.<br>" + 
				"Dos cantos mais selvagens da Terra, sua ninhada primordial emerge para subjulgar a humanidade.<br>" +
				"------<br><br>";
		String disclaimer = "<p>Eldritch Horror é um jogo cooperativo,</p><p> o uso de Discord é altamente recomendado.</p>" +
		"<p>https://discordapp.com/</p>" +
		"<p>Você pode aguardar uma partida ou iniciar a sua.</p><br></html>";

		info.setText(historia + disclaimer);
		this.inicio.add(info, BorderLayout.CENTER);
		// The image is looked up on the classpath under /source, so it must be packaged with the
		// classes for the window to build.
		URL url = AtorJogador.class.getResource("/source/myth.png");
		ImageIcon image = new ImageIcon(url);
		JLabel monstro = new JLabel(image);
		this.inicio.add(monstro, BorderLayout.NORTH);

		this.inicio.add(botoes, BorderLayout.SOUTH);

		this.inicio.setVisible(true);
		this.inicio.pack();
	}

	/**
	 * Método esperar
	 * 
	 * Cria uma janela de espera com uma mensagem.
	 * 
	 * @param mensagem
	 *            mensagem da janela de espera
	 */
	public void esperar(String mensagem) {
		// Disposes every other transient window so only the message stays on screen; the map frame
		// principal is left open.
		if (this.espera != null)
			this.espera.dispose();
		if (this.inicio != null)
			this.inicio.dispose();
		if (this.frame != null)
			this.frame.dispose();
		this.espera = new JFrame();
		// Closing the waiting window only disposes it and does not end the program.
		this.espera.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.espera.setLocationRelativeTo(null);

		JLabel info = new JLabel(mensagem);
		this.espera.add(info);
		this.espera.setVisible(true);
		this.espera.pack();
	}

	/**
	 * Método gerarEscolhaPersonagem
	 * 
	 * Gera a janela de escolha de personagens.
	 * 
	 * @param personagens
	 *            personagens do jogo
	 * @param nPersonagens
	 *            numeros dos personagens do jogo
	 */
	public void gerarEscolhaPersonagem(Personagem[] personagens, int nPersonagens) {

		// The buttons are created again on each call, each with this object as listener;
		// "selecionar0" to "selecionar2" carry the character index that actionPerformed passes to
		// the engine.
		this.botoes[0] = new JButton("<");
		this.botoes[0].addActionListener(this);
		this.botoes[0].setActionCommand("<");

		this.botoes[1] = new JButton("Selecionar");
		this.botoes[1].addActionListener(this);
		this.botoes[1].setActionCommand("selecionar0");

		this.botoes[2] = new JButton("Selecionar");
		this.botoes[2].addActionListener(this);
		this.botoes[2].setActionCommand("selecionar1");

		this.botoes[3] = new JButton("Selecionar");
		this.botoes[3].addActionListener(this);
		this.botoes[3].setActionCommand("selecionar2");

		this.botoes[4] = new JButton(">");
		this.botoes[4].addActionListener(this);
		this.botoes[4].setActionCommand(">");

		// Scans for the first character not yet selected and shows it with "<", its own select
		// button and ">". Example: if character 0 is selected and 1 is not, personagens[1] is
		// shown with the button whose command is "selecionar1". Because botoes[id_personagem + 1]
		// is used, nPersonagens must not exceed 3 or the length of personagens. If every character
		// is selected, no window is shown.
		int id_personagem = 0;

		while (id_personagem < nPersonagens) {
			boolean selecionado = personagens[id_personagem].verificarSelecionado();
			if (!selecionado) {
				JButton[] b = new JButton[3];
				b[0] = this.botoes[0];
				b[1] = this.botoes[id_personagem + 1];
				b[2] = this.botoes[4];
				Personagem personagem = personagens[id_personagem];
				mostrarPersonagem(personagem, b);
				break;
			} else
				id_personagem++;
		}
	}

	/**
	 * Método mostrarPersonagem
	 * 
	 * Exibe personagem escolhido.
	 * 
	 * @param personagem
	 *            Personagem a ser escolhido
	 * @param botoes
	 *            botões opcionais quanto pode escolher o jogador
	 */
	public void mostrarPersonagem(Personagem personagem, JButton[] botoes) {
		// Disposes the current frame, start and waiting windows first, so choosing left or right
		// replaces the previous character window instead of stacking new ones.
		if (this.frame != null)
			this.frame.dispose();
		if (this.inicio != null)
			this.inicio.dispose();
		if (this.espera != null)
			this.espera.dispose();
		this.frame = new JFrame();
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.frame.setLocationRelativeTo(null);

		URL url = AtorJogador.class.getResource(personagem.pegarIcone());
		ImageIcon image = new ImageIcon(url);
		JLabel icone = new JLabel(image);
		this.frame.add(icone, BorderLayout.NORTH);

		int sangue = personagem.pegarSangue();
		int sanidade = personagem.pegarSanidade();
		int conhecimento = personagem.pegarConhecimento();
		int influencia = personagem.pegarInfluencia();
		int percepcao = personagem.pegarPercepcao();
		int forca = personagem.pegarForca();
		int vontade = personagem.pegarVontade();

		String status = "<br>Sangue: " + sangue + " Sanidade: " + sanidade + " Conhecimento: " + conhecimento
				+ " Influência: " + influencia + " Percepção: " + percepcao + " Força: " + forca + " Vontade: "
				+ vontade;

		// The "<html>" prefix makes the label parse HTML, so the "<br>" in status starts a new
		// line below the description.
		String descricao = "<html>";
		descricao += personagem.pegarDescricao();
		JLabel label_descricao = new JLabel(descricao + status);

		this.frame.add(label_descricao, BorderLayout.CENTER);
		JPanel label_botoes = new JPanel();
		// Buttons are added in array order, so the caller's order is the left-to-right order on
		// screen.
		for (int i = 0; i < botoes.length; i++)
			label_botoes.add(botoes[i]);

		this.frame.add(label_botoes, BorderLayout.SOUTH);

		this.frame.setVisible(true);
		this.frame.pack();
	}

	/**
	 * Método gerarMapa
	 * 
	 * Gera o mapa para o jogador.
	 * 
	 */
	public void gerarMapa() {
		// Builds the map frame without showing it; mostrarMapa makes it visible later.
		this.principal = new JFrame();
		this.principal.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.principal.setLocationRelativeTo(null);

		URL url = AtorJogador.class.getResource("/source/Eldritch HorrorMap.png");
		ImageIcon image = new ImageIcon(url);
		JLabel mapa = new JLabel(image);

		this.layer = new JLayeredPane();
		this.principal.add(this.layer, BorderLayout.CENTER);
		// JLayeredPane lays nothing out on its own, so every child needs explicit bounds; the map
		// image is placed at offset (125, 10) inside the pane.
		mapa.setBounds(125, 10, mapa.getPreferredSize().width, mapa.getPreferredSize().height);
		// Inserting at position 0 puts a component in front of the ones already in the same layer,
		// which is why markers added later draw over this map.
		this.layer.add(mapa, JLayeredPane.DEFAULT_LAYER, 0);

		// Click coordinates are relative to the pane, not to the map image: a map pixel (px, py)
		// arrives as (px + 125, py + 10).
		this.layer.addMouseListener(this);

		JPanel botoes = new JPanel();

		JButton andar = new JButton("Andar");
		andar.addActionListener(this);
		andar.setActionCommand("andar");

		JButton foco = new JButton("Gerar foco");
		foco.addActionListener(this);
		foco.setActionCommand("foco");

		JButton descansar = new JButton("Descansar");
		descansar.addActionListener(this);
		descansar.setActionCommand("descansar");

		JButton ticket = new JButton("Comprar ticket");
		ticket.addActionListener(this);
		ticket.setActionCommand("ticket");

		JButton personagens = new JButton("Personagens");
		personagens.addActionListener(this);
		personagens.setActionCommand("personagens");

		// These starting texts use "=", while atualizarContador and atualizarMarcador later write
		// "Apocalipse: " and "Constelação: ".
		this.contador = new JLabel("Apocalipse = 20");
		this.marcador_portal = new JLabel("Constelação = Verde");

		botoes.add(andar);
		botoes.add(foco);
		botoes.add(descansar);
		botoes.add(ticket);
		botoes.add(personagens);
		botoes.add(this.contador);
		botoes.add(this.marcador_portal);

		this.principal.add(botoes, BorderLayout.SOUTH);

		this.principal.pack();
	}

	/**
	 * Método mostrarMapa
	 * 
	 * Mostra o mapa do jogo.
	 * 
	 */
	public void mostrarMapa() {
		if (this.frame != null)
			this.frame.dispose();
		if (this.espera != null)
			this.espera.dispose();
		// principal must already exist from gerarMapa; the map opens maximized.
		this.principal.setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.principal.setVisible(true);
	}

	/**
	 * Método gerarLabelsLocais
	 * 
	 * Gera os labels dos locais no mapa.
	 * 
	 * @param locais
	 *            locais do jogo
	 */
	public void gerarLabelsLocais(Local[] locais) {
		// The three arrays have 36 slots each, and slot i belongs to locais[i], so locais must
		// have at most 36 entries.
		this.label_personagens = new JLabel[36];
		this.label_portais = new JLabel[36];
		this.label_monstros = new JLabel[36];
		for (int i = 0; i < locais.length; i++) {
			int x = locais[i].pegarX();
			int y = locais[i].pegarY();

			// Each location gets three hidden markers around its point (x, y). For a location at
			// (200, 150) the character marker sits at (170, 120), the portal at (210, 120) and the
			// monster at (170, 160). All three are sized by the character icon's preferred size.
			URL url = Local.class.getResource("/source/personagem.png");
			ImageIcon image = new ImageIcon(url);
			JLabel personagem = new JLabel(image);
			personagem.setBounds(x - 30, y - 30, personagem.getPreferredSize().width,
					personagem.getPreferredSize().height);
			this.layer.add(personagem, JLayeredPane.DEFAULT_LAYER, 0);
			// Markers start hidden and are only shown through alterarLabelLocal.
			personagem.setVisible(false);
			this.label_personagens[i] = personagem;

			url = Local.class.getResource("/source/portal.png");
			image = new ImageIcon(url);
			JLabel labelPortal = new JLabel(image);
			labelPortal.setBounds(x + 10, y - 30, personagem.getPreferredSize().width,
					personagem.getPreferredSize().height);
			this.layer.add(labelPortal, JLayeredPane.DEFAULT_LAYER, 0);
			labelPortal.setVisible(false);
			this.label_portais[i] = labelPortal;

			url = Local.class.getResource("/source/monstro.png");
			image = new ImageIcon(url);
			JLabel labelMonstro = new JLabel(image);
			labelMonstro.setBounds(x - 30, y + 10, personagem.getPreferredSize().width,
					personagem.getPreferredSize().height);
			this.layer.add(labelMonstro, JLayeredPane.DEFAULT_LAYER, 0);
			labelMonstro.setVisible(false);
			this.label_monstros[i] = labelMonstro;
		}
	}

	/**
	 * Método alterarLabelLocal
	 * 
	 * Muda a visibilidade do label do local.
	 * 
	 * @param tipo
	 *            tipo de obejto do local
	 * @param local
	 *            local do label
	 * @param mostrar
	 *            se o label deve ficar visível
	 */
	public void alterarLabelLocal(String tipo, int local, boolean mostrar) {
		// tipo must be exactly "personagem", "portal" or "monstro"; any other string changes
		// nothing. local indexes the arrays built by gerarLabelsLocais, so that method must have
		// run.
		if (tipo.equals("personagem")) {
			this.label_personagens[local].setVisible(mostrar);
		} else if (tipo.equals("portal")) {
			this.label_portais[local].setVisible(mostrar);
		} else if (tipo.equals("monstro")) {
			this.label_monstros[local].setVisible(mostrar);
		}
	}

	/**
	 * Método mostrarPersonagensLocal
	 * 
	 * Gera a janela para exibir os personagens de um local.
	 * 
	 * @param personagens
	 *            Personagens do local
	 */
	public void mostrarPersonagensLocal(Personagem[] personagens) {
		// The frame field is replaced without disposing the window it held; later calls to
		// mostrarPersonagem or esperar dispose only the newest one.
		this.frame = new JFrame();
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.setLocationRelativeTo(null);
		JPanel imagens = new JPanel();
		// Prints the number of characters to standard output.
		System.out.println("" + personagens.length);
		for (int i = 0; i < personagens.length; i++) {
			String caminho = personagens[i].pegarIcone();
			// Icon paths are absolute, so resolving them through Local.class finds the same
			// resources as through AtorJogador.class.
			URL url = Local.class.getResource(caminho);
			ImageIcon image = new ImageIcon(url);
			JLabel imagem = new JLabel(image);
			imagens.add(imagem);
		}

		this.frame.add(imagens);
		this.frame.setVisible(true);
		this.frame.pack();
	}

	/**
	 * Método mostrarMonstrosLocal
	 * 
	 * Gera a janela para exibir os monstros de um local.
	 * 
	 * @param monstros
	 *            monstros do local
	 */
	public void mostrarMonstrosLocal(Monstro[] monstros) {
		this.frame = new JFrame();
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.setLocationRelativeTo(null);

		JLabel descricao = new JLabel();
		String texto = "";

		for (int i = 0; i < monstros.length; i++) {
			int sangue = monstros[i].pegarSangue();
			// Each monster block starts with "<html>", so the whole text begins with the tag and
			// the label renders it as HTML; the closing tag is appended once after the loop.
			texto += "<html>O monstro ainda possui " + sangue + " pontos de sangue";
			int dano = monstros[i].pegarDano();
			texto += "<br>Ele causa " + dano + " pontos de dano de sangue";
			int sanidade = monstros[i].pegarSanidade();
			texto += "<br>Ele causa " + sanidade + " pontos de dano de sanidade";
			boolean objetivo = monstros[i].pegarObjetivo();
			if (objetivo) {
				texto += "<br>Ele é um monstro de objetivo";
			} else {
				texto += "<br>Ele não é um monstro de objetivo";
			}
			texto += "<br>----------<br><br>";
		}
		texto += "</html>";
		descricao.setText(texto);

		URL url = AtorJogador.class.getResource("/source/monster.png");
		ImageIcon image = new ImageIcon(url);
		JLabel monstro = new JLabel(image);

		this.frame.add(monstro, BorderLayout.NORTH);
		this.frame.add(descricao, BorderLayout.SOUTH);
		this.frame.setVisible(true);
		this.frame.pack();
	}

	/**
	 * Método mostrarPortaisLocal
	 * 
	 * Gera a janela para exibir os portais de um local.
	 * 
	 * @param portais
	 *            portais do local
	 */
	public void mostrarPortaisLocal(Portal[] portais) {
		this.frame = new JFrame();
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.setLocationRelativeTo(null);

		JLabel descricao = new JLabel();
		String texto = "";

		for (int i = 0; i < portais.length; i++) {
			// Color index 0 is Verde, 1 is Azul and any other value, for example 2, is Vermelho,
			// the same mapping atualizarMarcador uses.
			int cor = portais[i].pegarCor();
			String nome_cor = "";
			if (cor == 0) {
				nome_cor = "Verde";
			} else if (cor == 1) {
				nome_cor = "Azul";
			} else {
				nome_cor = "Vermelho";
			}
			texto += "<html>Portal de cor " + nome_cor + " aberto.";
			texto += "<br>--------<br><br>";
		}
		descricao.setText(texto);

		URL url = AtorJogador.class.getResource("/source/port.png");
		ImageIcon image = new ImageIcon(url);
		JLabel portal = new JLabel(image);

		this.frame.add(portal, BorderLayout.NORTH);
		this.frame.add(descricao, BorderLayout.SOUTH);
		this.frame.setVisible(true);
		this.frame.pack();
	}

	/**
	 * Método mostrarAviso
	 * 
	 * Gera janela de aviso.
	 * 
	 * @param mensagem
	 *            Mensagem a ser mostrada
	 */
	public void mostrarAviso(String mensagem) {
		JOptionPane.showMessageDialog(null, mensagem);
	}

	/**
	 * Método mostrarAdjacentes
	 * 
	 * Gera uma janela para o jogador escolher um local para andar.
	 * 
	 * @param adjacentes
	 *            Locais adjacendtes ao jogador
	 * @return Local escolhido quanto para onde andar
	 */
	public int mostrarAdjacentes(int[] adjacentes) {
		String[] opcoes = new String[adjacentes.length];

		for (int i = 0; i < adjacentes.length; i++) {
			// The option labels are the location numbers themselves.
			opcoes[i] = "" + adjacentes[i];
		}

		// The result is the index of the clicked option, not the location number. For adjacentes
		// {3, 7}, clicking "7" returns 1, and closing the dialog returns
		// JOptionPane.CLOSED_OPTION, which is -1. The caller must map the index back through
		// adjacentes.
		int escolha = JOptionPane.showOptionDialog(null, "Para onde deseja viajar?", "Selecionar uma opção.",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, "Default");
		return escolha;
	}

	/**
	 * Método pedirUsarItem
	 * 
	 * Gera uma janela para perguntar se o jogador deseja usar um item.
	 * 
	 * @param mensagem
	 *            mensagem a ser exibida
	 * @return true se o jogador deseja usar o item, false caso contrário
	 */
	public boolean pedirUsarItem(String mensagem) {
		String[] opcoes = { "Não", "Sim" };

		int escolha = JOptionPane.showOptionDialog(null, mensagem, "Selecionar uma opção.",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, "Default");
		// "Sim" is at index 1, so only that button gives true; "Não" (0) or closing the dialog
		// (-1) give false.
		if (escolha != 1)
			return false;
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each command string compared here is set on a button built elsewhere in this class.
		if (e.getActionCommand().equals("iniciar")) {
			engine.iniciarPartidaRede();
		} else if (e.getActionCommand().equals("<")) {
			// Moves the engine's choice index one step left, then reads it back. If that character
			// is already selected, the method calls itself with the same event, so the index keeps
			// moving left until an unselected character is found.
			engine.atualizarPersonagemEscolha(-1);
			int personagem = engine.pegarPersonagemEscolha();
			Personagem[] personagens = engine.pegarPersonagens();
			boolean selecionado = personagens[personagem].verificarSelecionado();
			if (!selecionado) {
				JButton[] b = new JButton[3];
				b[0] = this.botoes[0];
				b[1] = this.botoes[personagem + 1];
				b[2] = this.botoes[4];
				mostrarPersonagem(personagens[personagem], b);
			} else {
				actionPerformed(e);
			}
		} else if (e.getActionCommand().equals(">")) {
			// Same stepping as the "<" branch, moving right with +1.
			engine.atualizarPersonagemEscolha(1);
			int personagem = engine.pegarPersonagemEscolha();
			Personagem[] personagens = engine.pegarPersonagens();
			boolean selecionado = personagens[personagem].verificarSelecionado();
			if (!selecionado) {
				JButton[] b = new JButton[3];
				b[0] = this.botoes[0];
				b[1] = this.botoes[personagem + 1];
				b[2] = this.botoes[4];
				mostrarPersonagem(personagens[personagem], b);
			} else {
				actionPerformed(e);
			}
		} else if (e.getActionCommand().equals("selecionar0")) {
			// The waiting window is shown before the engine is told the choice; esperar also
			// disposes the character window.
			esperar("Por favor aguarde a vez de outro jogador");
			engine.selecionarPersonagem(0);
		} else if (e.getActionCommand().equals("selecionar1")) {
			esperar("Por favor aguarde a vez de outro jogador");
			engine.selecionarPersonagem(1);
		} else if (e.getActionCommand().equals("selecionar2")) {
			esperar("Por favor aguarde a vez de outro jogador");
			engine.selecionarPersonagem(2);
		} else if (e.getActionCommand().equals("andar")) {
			// Map actions are passed straight to the engine, which decides whether they are
			// allowed.
			engine.andar();
		} else if (e.getActionCommand().equals("foco")) {
			engine.gerarFoco();
		} else if (e.getActionCommand().equals("ticket")) {
			engine.comprarTicket();
		} else if (e.getActionCommand().equals("descansar")) {
			engine.descansar();
		} else if (e.getActionCommand().equals("personagens")) {
			engine.checarPersonagens();
		} else if (e.getActionCommand().equals("desconectar")) {
			engine.desconectar();
		}
	}

	/**
	 * Método mostrarStatusPersonagens
	 * 
	 * Gera uma janela com os status dos personagens.
	 * 
	 * @param personagens
	 *            personagens do jogo
	 */
	public void mostrarStatusPersonagens(Personagem[] personagens) {
		this.frame = new JFrame();
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.setLocationRelativeTo(null);

		JLabel descricao = new JLabel();
		String texto = "";

		for (int i = 0; i < personagens.length; i++) {
			String nome = personagens[i].pegarNome();
			int sangue = personagens[i].pegarSangue();
			int sangue_max = personagens[i].pegarSangueMax();
			int sanidade = personagens[i].pegarSanidade();
			int sanidade_max = personagens[i].pegarSanidadeMax();
			int conhecimento = personagens[i].pegarConhecimento();
			int influencia = personagens[i].pegarInfluencia();
			int percepcao = personagens[i].pegarPercepcao();
			int forca = personagens[i].pegarForca();
			int vontade = personagens[i].pegarVontade();
			// Blood and sanity are shown as current over maximum, for example "Sangue: 3/5".
			texto += "<html>" + nome + ": " + "<br>Sangue: " + sangue + "/" + sangue_max + "<br>Sanidade: " + sanidade
					+ "/" + sanidade_max + "<br>Conhecimento: " + conhecimento + "<br>Influencia: " + influencia
					+ "<br>Percepcao: " + percepcao + "<br>Força: " + forca + "<br>Vontade: " + vontade;
			boolean foco = personagens[i].pegarFoco();
			if (foco)
				texto += "<br>Foco: Sim";
			else
				texto += "<br>Foco: Não";
			boolean ticket = personagens[i].pegarTicket();
			if (ticket)
				texto += "<br>Ticket: Sim";
			else
				texto += "<br>Ticket: Não";
			texto += "<br>--------<br><br>";
		}
		texto += "</html>";

		descricao.setText(texto);
		this.frame.add(descricao);
		// Unlike the other windows here, this one is packed before it is made visible.
		this.frame.pack();
		this.frame.setVisible(true);
	}

	/**
	 * Método rolarDados
	 * 
	 * Exibe a janela para rolar os dados.
	 * 
	 * @param mensagem
	 *            mensagem a ser exibida
	 */
	public void rolarDados(String mensagem) {
		// Removes the waiting window first so the dice dialog is not hidden behind it.
		if (this.espera != null)
			this.espera.dispose();

		// The modal dialog blocks until its one button is pressed or it is closed; its return
		// value is ignored, so both count the same.
		JOptionPane.showOptionDialog(null, mensagem, null,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				new String[] { "Rolar dados" }, "Default");
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Sends the pane-relative click position to the engine as {x, y}; see the offset in
		// gerarMapa.
		int[] coordenadas = new int[] { e.getX(), e.getY() };
		this.engine.checarClick(coordenadas);
		
	}

	/**
	 * The other mouse events need no action and exist only to implement MouseListener.
	 */
	@Override
	public void mouseEntered(MouseEvent evento) {
	}

	@Override
	public void mouseExited(MouseEvent evento) {
	}

	@Override
	public void mousePressed(MouseEvent evento) {
	}

	@Override
	public void mouseReleased(MouseEvent evento) {
	}

	/**
	 * Método retirarTelaEspera
	 * 
	 * Remove a tela de espera.
	 */
	public void retirarTelaEspera() {
		// Does nothing if no waiting window has been created yet.
		if (this.espera != null)
			this.espera.dispose();

	}

	/**
	 * Método atualizarMarcador
	 * 
	 * Atualiza o marcador do portal.
	 * 
	 * @param i
	 *            índice da cor do marcador
	 */
	public void atualizarMarcador(int i) {
		String cor = "Constelação: ";
		if (i == 0) {
			cor += "Verde";
		} else if (i == 1) {
			cor += "Azul";
		} else {
			cor += "Vermelho";
		}
		// marcador_portal exists only after gerarMapa.
		this.marcador_portal.setText(cor);
	}

	/**
	 * Método atualizarContador
	 * 
	 * Atualiza o contador de Apocalipse.
	 * 
	 * @param i
	 *            valor do contador de Apocalipse
	 */
	public void atualizarContador(int i) {
		// Replaces the whole counter text with the given value, for example "Apocalipse: 19".
		this.contador.setText("Apocalipse: " + i);
	}

	/**
	 * Método fecharMapa
	 * 
	 * Fecha o mapa.
	 */
	public void fecharMapa() {
		// Requires principal from gerarMapa.
		this.principal.dispose();
	}

	/**
	 * Método fecharJogo
	 * 
	 * Fecha o jogo.
	 */
	public void fecharJogo() {
		// Disposes only the start window, which must have been created by mensagemInicial.
		this.inicio.dispose();
		
	}
}
