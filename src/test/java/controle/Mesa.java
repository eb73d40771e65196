package controle;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;

import br.ufsc.inf.leobr.cliente.Proxy;
import servidor.Servidor;

/*
 * Mesa de jogo dos testes: o servidor substituto e jogadores que rodam o programa como ele é,
 * cada um com suas classes (e seu Proxy) num ClassLoader próprio, como em processos separados.
 * Os testes clicam nos botões e respondem aos diálogos como um jogador faria.
 */
public abstract class Mesa {

	/**
	 * One server per JVM, shared by every test. The flag is set before binding, so a failed bind
	 * is never retried.
	 */
	private static boolean servidor_ligado;

	protected List<Object> jogadores = new ArrayList<>();

	protected static synchronized void ligarServidor() throws IOException {
		if (servidor_ligado)
			return;
		servidor_ligado = true;
		ServerSocket escuta;
		try {
			// This binds on loopback only. A BindException means another server already holds the
			// port, and the tests use that one.
			escuta = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress());
		} catch (BindException e) {
			return; // um servidor já escuta na porta
		}
		Thread servidor = new Thread(() -> {
			try {
				new Servidor().atender(escuta);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Daemon, so the server thread never keeps the JVM alive after the tests.
		servidor.setDaemon(true);
		servidor.start();
	}

	// Um jogador como o de Engine.main: conectado e com a janela inicial
	protected Object novoJogador() throws Exception {
		ligarServidor();
		URL classes = Engine.class.getProtectionDomain().getCodeSource().getLocation();
		// A fresh loader per player, parented by the platform loader, loads every game class
		// again, including Proxy and its getInstance singleton. Each player therefore has its own
		// connection, and its objects are reached only by reflection.
		ClassLoader carregador = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader());
		Class<?> engine = carregador.loadClass("controle.Engine");
		Object jogador = engine.getConstructor().newInstance();
		chamar(jogador, "iniciar");
		jogadores.add(jogador);
		return jogador;
	}

	// Dois jogadores; o primeiro pede o início da partida
	protected Object[] partida() throws Exception {
		Object a = novoJogador();
		Object b = novoJogador();
		clicar(janela(a, "inicio"), "Iniciar");
		// Clicks go through invokeLater and the network, so the outcome has to be polled.
		esperar(() -> visivel(b, "espera") && visivel(a, "frame"));
		return new Object[] { a, b };
	}

	// Cada um seleciona o personagem mostrado primeiro; o mapa se abre para os dois
	protected Object[] partidaComPersonagens() throws Exception {
		Object[] p = partida();
		clicar(janela(p[0], "frame"), "Selecionar");
		esperar(() -> visivel(p[1], "frame"));
		clicar(janela(p[1], "frame"), "Selecionar");
		esperar(() -> posicionados(p[0]) && posicionados(p[1]));
		return p;
	}

	// O jogador recebeu a vez
	protected static boolean daVez(Object jogador) {
		Object[] jogadores = (Object[]) campo(jogador, "jogadores");
		return (boolean) chamar(jogadores[(int) campo(jogador, "dono")], "verificaVez");
	}

	// O mapa do jogador se abriu com os dois personagens em suas cidades de partida
	protected static boolean posicionados(Object jogador) {
		JLabel[] marcas = (JLabel[]) campo(campo(jogador, "ator_jogador"), "label_personagens");
		// Exactly two visible character marks means both characters have been placed.
		return visivel(jogador, "principal") && Arrays.stream(marcas).filter(JLabel::isVisible).count() == 2;
	}

	@After
	public void encerrar() throws Exception {
		for (Object jogador : jogadores)
			chamar(campo(jogador, "ator_rede"), "desconectar");
		// Fecha as janelas até que nenhum diálogo pendente se abra mais
		for (int quietas = 0; quietas < 5; Thread.sleep(100)) {
			quietas++;
			for (Window janela : Window.getWindows())
				if (janela.isShowing()) {
					janela.dispose();
					quietas = 0;
				}
		}
	}

	protected static Object campo(Object objeto, String nome) {
		try {
			return achar(objeto, nome).get(objeto);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void definir(Object objeto, String nome, Object valor) {
		try {
			achar(objeto, nome).set(objeto, valor);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field achar(Object objeto, String nome) {
		// Searches superclasses as well, and the subclass field wins on a name clash.
		// setAccessible lets private fields be read and set.
		for (Class<?> classe = objeto.getClass(); classe != null; classe = classe.getSuperclass())
			for (Field f : classe.getDeclaredFields())
				if (f.getName().equals(nome)) {
					f.setAccessible(true);
					return f;
				}
		throw new IllegalArgumentException(nome);
	}

	protected static Object chamar(Object objeto, String metodo, Object... argumentos) {
		try {
			// Only public methods are seen, and the first one with the same name and argument
			// count is used. An exception thrown inside the method comes back wrapped in
			// IllegalStateException.
			for (Method m : objeto.getClass().getMethods())
				if (m.getName().equals(metodo) && m.getParameterCount() == argumentos.length)
					return m.invoke(objeto, argumentos);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException(metodo);
	}

	// Um objeto de uma classe do jogo, do ClassLoader do jogador
	protected static Object novo(Object jogador, String classe, Object... argumentos) throws Exception {
		// Loads through the player's own loader, so the object matches that player's classes.
		for (Constructor<?> c : jogador.getClass().getClassLoader().loadClass(classe).getConstructors())
			if (c.getParameterCount() == argumentos.length)
				return c.newInstance(argumentos);
		throw new IllegalArgumentException(classe);
	}

	// Uma das janelas de AtorJogador: inicio, frame, espera ou principal
	protected static JFrame janela(Object jogador, String nome) {
		return (JFrame) campo(campo(jogador, "ator_jogador"), nome);
	}

	protected static boolean visivel(Object jogador, String nome) {
		JFrame janela = janela(jogador, nome);
		// The window field is null until that window has been created.
		return janela != null && janela.isShowing();
	}

	protected static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// Up to 200 checks 100 ms apart (about 20 s) before the test fails.
		for (int i = 0; !condicao.getAsBoolean(); i++) {
			if (i == 200)
				fail("a condição não foi atingida");
			Thread.sleep(100);
		}
	}

	// Os textos de rótulos e botões de um componente e dos que ele contém
	protected static String textos(Component componente) {
		String texto = "";
		if (componente instanceof JLabel)
			texto += ((JLabel) componente).getText() + "\n";
		if (componente instanceof AbstractButton)
			texto += ((AbstractButton) componente).getText() + "\n";
		if (componente instanceof Container)
			for (Component filho : ((Container) componente).getComponents())
				texto += textos(filho);
		return texto;
	}

	// O botão com o texto dado (qualquer um, se nulo)
	protected static AbstractButton botao(Component componente, String texto) {
		if (componente instanceof AbstractButton && (texto == null || texto.equals(((AbstractButton) componente).getText())))
			return (AbstractButton) componente;
		if (componente instanceof Container)
			for (Component filho : ((Container) componente).getComponents()) {
				AbstractButton achado = botao(filho, texto);
				if (achado != null)
					return achado;
			}
		return null;
	}

	protected static void clicar(Component janela, String texto) {
		AbstractButton b = botao(janela, texto);
		if (b == null)
			fail("sem o botão " + texto + " em:\n" + textos(janela));
		// The click runs later on the event thread, so a dialog opened by it never blocks the test
		// thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	// Um clique do jogador no mapa, nas coordenadas do painel
	protected static void clicarMapa(Object jogador, int x, int y) {
		Component painel = (Component) campo(campo(jogador, "ator_jogador"), "layer");
		// Delivered straight to the panel as a single click, with coordinates relative to the
		// panel.
		SwingUtilities.invokeLater(() -> painel.dispatchEvent(
				new MouseEvent(painel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
	}

	// Os diálogos (JOptionPane) abertos
	protected static List<JOptionPane> dialogos() {
		List<JOptionPane> abertos = new ArrayList<>();
		for (Window janela : Window.getWindows())
			if (janela instanceof JDialog && janela.isShowing())
				abertos.add((JOptionPane) ((JDialog) janela).getContentPane().getComponent(0));
		return abertos;
	}

	// Espera um diálogo cuja mensagem contém o trecho
	private static JOptionPane dialogo(String trecho) throws InterruptedException {
		// A one-slot array, since the lambda cannot assign a local variable. If several dialogs
		// match, the last one listed is used.
		JOptionPane[] painel = new JOptionPane[1];
		esperar(() -> {
			for (JOptionPane aberto : dialogos())
				if (String.valueOf(aberto.getMessage()).contains(trecho))
					painel[0] = aberto;
			return painel[0] != null;
		});
		return painel[0];
	}

	// Responde ao diálogo com o botão dado (o primeiro, se nulo)
	protected static void responder(String trecho, String resposta) throws InterruptedException {
		JOptionPane painel = dialogo(trecho);
		SwingUtilities.invokeLater(botao(painel, resposta)::doClick);
		// Waiting for the dialog to close keeps the next lookup from finding this same dialog
		// again.
		esperar(() -> !painel.isShowing());
	}

	// Fecha o diálogo pela janela, sem escolher uma opção
	protected static void fechar(String trecho) throws InterruptedException {
		Window janela = SwingUtilities.getWindowAncestor(dialogo(trecho));
		SwingUtilities.invokeLater(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
		esperar(() -> !janela.isShowing());
	}

	// Responde a cada diálogo com o primeiro botão até que a condição seja atingida;
	// devolve as mensagens respondidas
	protected static String responderAte(BooleanSupplier condicao) throws InterruptedException {
		Set<JOptionPane> respondidos = new HashSet<>();
		StringBuilder mensagens = new StringBuilder();
		esperar(() -> {
			for (JOptionPane painel : dialogos())
				if (respondidos.add(painel)) {
					mensagens.append(painel.getMessage()).append('\n');
					SwingUtilities.invokeLater(botao(painel, null)::doClick);
				}
			return condicao.getAsBoolean();
		});
		return mensagens.toString();
	}
}
