package ZenbeRex;

import brariTix.Bioritmo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JPanel;

/**
 * Shows three percentage bars, a cube and a GIORNI-day dock for the clicked day. It listens to its
 * own mouse events to expand the dock and pick that day.
 */
public class BioritmoApplet extends JPanel implements ImageObserver, MouseListener,
MouseMotionListener {

	private static final long serialVersionUID = 5638683356967404260L;

	/** Bioritmo che esegue i calcoli di questo applet */
	private Bioritmo b;

	/** Indica se il dock deve essere disegnato in forma espansa */
	private boolean dock;

	/** Indica qual e' il giorno selezionato dal mouse */
	private int selected;

	/** Faccine grandi */
	private Image[] faccineGrandi;
	//	15 faccine piccole (3 colori x 5 stati)
	private Image[][] faccinePiccole;

	/** larghezza in pixel di ogni casella del dock (valorizzato all'avvio in
	 * modo tale che l'occupazione spaziale sia costante */
	private int casellaDock;

	/** Offset del primo dock a partire da 0 */
	private int casellaOffset;

	/** Buffer dei valori dei bioritmi per velocizzare l'esecuzione */
	private int buffFis[], buffEmo[], buffInt[];

	/** Giorni che vengono visualizzati nel dock */
	private static final int GIORNI = 13;

	/** Directory delle immagini delle faccine */
	private static final String iconPath = "images/";

	/** Effettua le operazioni sulle immagini */
	private final Toolkit tool = Toolkit.getDefaultToolkit();


	/** Un numero compreso tra 0 e GIORNI-1 che indica qual e' l'ultimo
	 * giorno cliccato dall'utente. Viene utilizzato per evidenziare il
	 * giorno nel dock */
	private int clicked = 6;


	public BioritmoApplet(Bioritmo b) {
		super();
		this.b = b;
		dock = false;
		selected = -1;

		// calcola lo spazio necessario
		Font f = new Font("Helvetica", Font.PLAIN, 12);
		setFont(f);
		FontMetrics fm = getFontMetrics(f);
		// Must equal lx in the collapsed branch of paintDock, because the mouse handlers map x to
		// a day by dividing by this width.
		casellaDock = fm.stringWidth("MM") + 4;		// +4 per la griglia
		// tutto il resto: 100% + 2*8 per lo spazio della faccina
		casellaOffset = fm.stringWidth("100%") + 8*2 - casellaDock;
		casellaOffset += 8 + 1;	// scostamento iniziale del dock
		// For example, if "MM" is 20 px and "100%" is 28 px, casellaDock is 24, casellaOffset is
		// 28+16-24+9 = 29 and the width is 13*24+2*29 = 370.
		int width = GIORNI*casellaDock + 2*casellaOffset;
		this.setPreferredSize(new Dimension(width, 100 + fm.getHeight() + 8));

		// carica le faccine
		faccineGrandi = new Image[5];
		// Without a leading slash the path is relative to the ZenbeRex package. createImage loads
		// in the background, and the panel passes itself as observer when drawing, so it repaints
		// as images arrive.
		java.net.URL imageURL = BioritmoApplet.class.getResource(iconPath+"Pessimo.png");
		faccineGrandi[0] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"Triste.png");
		faccineGrandi[1] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"Medio.png");
		faccineGrandi[2] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"Felice.png");
		faccineGrandi[3] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"Fantastico.png");
		faccineGrandi[4] = tool.createImage(imageURL);
		// Rows follow the bioritmo types (0 red fisico, 1 green emotivo, 2 blue intellettivo);
		// columns are the mood index from calcolaIndiceFaccina.
		faccinePiccole = new Image[3][5];
		imageURL = BioritmoApplet.class.getResource(iconPath+"PessimoPiccoloRosso.png");
		faccinePiccole[0][0] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"TristePiccoloRosso.png");
		faccinePiccole[0][1] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"MedioPiccoloRosso.png");
		faccinePiccole[0][2] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FelicePiccoloRosso.png");
		faccinePiccole[0][3] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FantasticoPiccoloRosso.png");
		faccinePiccole[0][4] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"PessimoPiccoloVerde.png");
		faccinePiccole[1][0] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"TristePiccoloVerde.png");
		faccinePiccole[1][1] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"MedioPiccoloVerde.png");
		faccinePiccole[1][2] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FelicePiccoloVerde.png");
		faccinePiccole[1][3] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FantasticoPiccoloVerde.png");
		faccinePiccole[1][4] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"PessimoPiccoloBlu.png");
		faccinePiccole[2][0] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"TristePiccoloBlu.png");
		faccinePiccole[2][1] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"MedioPiccoloBlu.png");
		faccinePiccole[2][2] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FelicePiccoloBlu.png");
		faccinePiccole[2][3] = tool.createImage(imageURL);
		imageURL = BioritmoApplet.class.getResource(iconPath+"FantasticoPiccoloBlu.png");
		faccinePiccole[2][4] = tool.createImage(imageURL);

		// inizializza il buffer
		buffFis = b.offsetFisico(GIORNI);
		buffEmo = b.offsetEmotivo(GIORNI);
		buffInt = b.offsetIntellettivo(GIORNI);

		// aggiunge il mouse listener
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}


	/** Effettua l'update reale del pannello */
	public void update() {
        // paint only reads these buffers, so this must run after the Bioritmo changes. clicked and
        // fisheye index them from 0 to GIORNI-1.
        buffFis = b.offsetFisico(GIORNI);
		buffEmo = b.offsetEmotivo(GIORNI);
		buffInt = b.offsetIntellettivo(GIORNI);
		repaint();
	}


	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;		// contesto grafico potenziato
		Dimension size = this.getSize();
		int width = size.width;
		int height = size.height;

		// azzera l'immagine
		g.setColor(new Color(0xffffff));
		g2.fillRect(0, 0, width, height);

		// scrive il testo dalle barre dei bioritmi
		Font f = new Font("Helvetica", Font.BOLD, 12);
		FontMetrics fm = this.getFontMetrics(f);
		g2.setFont(f);
		int yOffset = 26;
		g2.setColor(new Color(0xff0000));
		g2.drawString("Fisico", 5, yOffset);
		g2.setColor(new Color(0x69A44C));
		g2.drawString("Emotivo", 5, 2*yOffset);
		g2.setColor(new Color(0x0000ff));
		g2.drawString("Intellettivo", 5, 3*yOffset);

		// disegna le 3 barre
		g2.translate(5 + fm.stringWidth("IntellettivoM"), 0);
		width -= 5 + fm.stringWidth("IntellettivoM");
		int barWidth = 140;
		for(int i = 0; i < 3; ++i) {
			paintBarra(g2, i, barWidth, yOffset, fm);
			g2.translate(0, yOffset);
		}

		// disegna il cubo della storia dell'utente
		width -= 10;	// margine
		width -= barWidth;
		// The three bars moved the origin down by 3*yOffset; this goes back to the top and right
		// past the bars plus a 10 px margin.
		g2.translate(barWidth + 10, -3*yOffset);
		paintCubo(g2, width, height);

		// disegna il dock
		g.translate(-15 - barWidth - fm.stringWidth("IntellettivoM"), height - fm.getHeight() - 4);
		// g and g2 are the same object, so the translate on g just above also moves g2. It cancels
		// the label and bar shifts (15 = 5 + the 10 px margin) and puts the dock strip
		// fm.getHeight()+4 pixels above the bottom edge.
		paintDock(g2, this.getSize().width, fm.getHeight() + 4);
	}


	/**
	 * Disegna una barra rettangolare di dimensioni <code>width, height</code>, relativa al
	 * bioritmo di indice <code>tipo</code> con barra di scorrimento di colore adatto.
	 * E' specificato anche il font con il quale calcolare lo spazio delle scritte
	 *
	 * @param g			rif. al contesto grafico in cui disegnare
	 * @param tipo		indice del bioritmo da scrivere da 0 a 2 inclusi
	 * @param width		dimensione orizzontale della barra in pixel
	 * @param height	dimensione verticale della barra in pixel
	 * @param fm		metriche del font usato
	 */
	private void paintBarra(Graphics2D g, int tipo, int width, int height, FontMetrics fm) {
		final int odierno = calcolaBioritmo(tipo);

		// disegna la faccina
		Image img = calcolaFaccina(odierno);
		g.drawImage(img, 0, height-15, this);

		// disegna il rettangolo esterno (il grigio 0x787878)
		g.setColor(new Color(0x787878));
		g.draw3DRect(32, height-12, width - 32, fm.getHeight() + 1, true);

		// disegna la zona fluente a seconda del colore dell'insieme
		setColor(g, tipo);
		// 100% fills width-34 pixels starting at x 33, just inside the border. For width 140 that
		// is 1.06 px per point, 53 px at 50%.
		final double xUnit = 1.0*(width-34)/100;
		g.fill3DRect(33, height-11, (int)(xUnit*odierno), fm.getHeight(), true);

		// disegna la percentuale del valore odierno
		g.drawString((odierno) + "%", (int)(xUnit*50)+fm.stringWidth("88%"),
				12+fm.getHeight());

		// disegna nuovamente la percentuale in bianco, con un clip limitato
		// alla zona riempita
		Shape clip = g.getClip();
		g.setColor(new Color(0xffffff));
		g.setClip(33, height-11, (int)(xUnit*odierno), fm.getHeight());
		g.drawString((odierno) + "%", (int)(xUnit*50)+fm.stringWidth("88%"),
				12+fm.getHeight());
		// Restores the saved clip, which may be null meaning no clip, so later drawing is not
		// confined to the bar.
		g.setClip(clip);
	}


	/**
	 * Dato lo spazio bianco in orizzontale <code>width</code> e in verticale <code>height</code>,
	 * disegna un cubo di dimensioni le piu' grandi possibili rispettando l'aspect ratio di esso.
	 * cmq lascia un margine di 10 points.
	 *
	 * @param g			rif. al contesto grafico in cui disegnare
	 * @param width		dimensione orizzontale in pixel
	 * @param height	dimensione verticale in pixel
	 */
	private void paintCubo(Graphics2D g, int width, int height) {
		FontMetrics fm = this.getFontMetrics(g.getFont());

		final int min = Math.min(width, height - fm.getHeight() - 2);
		final double angle = Math.PI*0.25;

		// lato del cubo tale che lato + proiezione della diagonale stiano in min;
		// poi si toglie un margine add
		int l = (int)Math.round(min / (1 + Math.cos(angle) ));
		int ox = height - fm.getHeight() - 2 - l;
		int oy = l;
		int add = 10;
		l -= add;
		// The depth axis runs down-left at 45°, moving l*cos(45°) on each axis; for l 60 that is
		// 42 px.
		int tox = (int)Math.round(ox - l*Math.cos(angle));
		int toy = (int)Math.round(oy + l*Math.cos(angle));

		// disegna il cubo
		final double unit = 1.0*l/100;
		g.setColor(new Color(0x000000));
		// linea verticale
		g.drawLine(ox, 0, ox, oy);
		// linea orizzontale
		g.drawLine(ox, oy, oy + (int)Math.round(100*unit) + add, oy);
		// diagonale
		g.drawLine(ox, oy, tox, toy);

		// valori odierni dei bioritmi
		final int fis = calcolaBioritmo(0);
		final int emo = calcolaBioritmo(1);
		final int inte = calcolaBioritmo(2);

		// calcola il primo poligono (faccia frontale);
		// le altre 2 facce riusano queste coordinate
		int polFisx[] = new int[4];
		int polFisy[] = new int[4];
		int polEmox[] = new int[4];
		int polEmoy[] = new int[4];
		int polIntx[] = new int[4];
		int polInty[] = new int[4];
		// emo runs right, fis runs up and inte runs along the depth diagonal; each value from 0 to
		// 100 maps to 0..l pixels.
		polFisx[0] = ox - (int)Math.round(unit*inte*Math.cos(angle));
		polFisx[1] = polFisx[0] + (int)Math.round(unit*emo);
		polFisx[2] = polFisx[1];
		polFisx[3] = polFisx[0];
		polFisy[0] = oy + (int)Math.round(unit*inte*Math.cos(angle));
		polFisy[1] = polFisy[0];
		polFisy[2] = polFisy[0] - (int)Math.round(unit*fis);
		polFisy[3] = polFisy[2];

		// secondo poligono (zona verde)
		polEmox[0] = polFisx[3];
		polEmox[1] = polFisx[2];
		polEmox[2] = ox + (int)Math.round(unit*emo);
		polEmox[3] = ox;
		polEmoy[0] = polFisy[3];
		polEmoy[1] = polFisy[2];
		polEmoy[2] = oy - (int)Math.round(unit*fis);
		polEmoy[3] = polEmoy[2];

		// terzo poligono (zona blu)
		polIntx[0] = polFisx[1];
		polIntx[1] = ox + (int)Math.round(unit*emo);
		polIntx[2] = polIntx[1];
		polIntx[3] = polIntx[0];
		polInty[0] = polFisy[1];
		polInty[1] = oy;
		polInty[2] = polEmoy[2];
		polInty[3] = polEmoy[1];

		// riempie ogni faccia
		// il rosso e' 0xdd0000
		g.setColor(new Color(0xdd0000));
		g.fillPolygon(polFisx, polFisy, 4);
		// il verde e' 0x00dd00
		g.setColor(new Color(0x00dd00));
		g.fillPolygon(polEmox, polEmoy, 4);
		// il blu e' 0x0000dd
		g.setColor(new Color(0x0000dd));
		g.fillPolygon(polIntx, polInty, 4);

		// bordi dei domini
		g.setColor(new Color(0x000000));
		// All faces are filled before any outline so no fill covers a border.
		g.drawPolygon(polFisx, polFisy, 4);
		g.drawPolygon(polEmox, polEmoy, 4);
		g.drawPolygon(polIntx, polInty, 4);

		// spigoli nascosti tratteggiati
		float[] dash = { 2.0f, 3.0f };
		BasicStroke dot = new BasicStroke(1, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL, 1, dash, 2);
		// Saved so the dashed stroke does not carry into later drawing.
		Stroke normal = g.getStroke();
		g.setStroke(dot);
		g.drawLine(ox, oy, polIntx[1], polInty[1]);
		g.drawLine(ox, oy, polEmox[3], polEmoy[3]);
		g.drawLine(ox, oy, polFisx[0], polFisy[0]);
		g.setStroke(normal);
	}


	/**
	 * Disegna in <code>g</code> la barra dei giorni. Se il mouse si trova sopra una delle
	 * caselle, la barra viene disegnata espansa attorno all'elemento puntato, mostrando
	 * i valori dei bioritmi di ogni giorno.
	 *
	 * @param g			riferimento al contesto dell'oggetto nel quale disegnare dock.
	 * @param width		indica la larghezza della barra dei bioritmi.
	 * @param height	indica l'altezza in pixel dell'area entro qui disegnare il dock.
	 */
	private void paintDock(Graphics2D g, int width, int height) {
		if(dock) {
			// disegna il dock sullo schermo
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -GIORNI/2);
			g.setFont(new Font("Helvetica", Font.PLAIN, 12));
			FontMetrics fm = this.getFontMetrics(g.getFont());

			// lx e' la larghezza della casella selezionata (dipende dalla dimensione del Font).
			// ly e' l'altezza della casella selezionata e riesce a contenere le tre scritte
			int lx = fm.stringWidth("100%") + 8*2;
			int ly = Math.max(3*16, (fm.getHeight() + 2)*3);
			// Keeps the expanded dock bottom-aligned in the strip reserved by paint. ly is at
			// least 48 while the strip is only fm.getHeight()+4 tall, so the dock grows upward
			// over the area above.
			g.translate(0, height-ly);

			// x e' misurato in px. la coordinata y e' relativa al bordo superiore
			int x = 0;
			// moltiplicatori di larghezza e altezza delle caselle ai lati della selezionata
			double mx = 0.5*(lx-casellaDock)/(2*selected), my = Math.min(
					1.0*(ly - fm.getHeight())/selected,
					1.0*(ly - fm.getHeight())/(GIORNI-selected) );
			final int aus = GIORNI - selected;
			int i = 0, w, h;
			// When selected is 0 the left-side ratios divide a double by zero and become infinite
			// without throwing. This loop then runs zero times and Math.min keeps the finite
			// height ratio, so nothing infinite is drawn.
			for(i = 1; i < selected+1; ++i) {
				g.setColor(Color.black);
				// Width grows by mx per step toward the selected cell and height drops by my per
				// step away from it. my is the smaller of the two side ratios, so the farthest
				// cell on either side still keeps about fm.getHeight()-1 pixels.
				w = (int)Math.round(mx*i)-1+casellaDock;
				h = ly - ((int)Math.round(my*(selected-i+1)))-1;	// meno 1 riempitore
				int y = ly-h-1;
				g.drawRect(x, y, w, h);
				if(i==clicked+1)
					g.setColor(Color.orange);
				else
					g.setColor(new Color(0xC8D8EF));
				g.fillRect(x+1, y+1, w-1, h-1);
				fisheye(g, i-1, x, y, w, h);
				x = (int)(x + (Math.round(mx*i)+casellaDock));	// considera il bordo in anticipo
			}
			// elemento selezionato
			g.setColor(Color.black);
			g.drawRect(x, 0, lx - 1, ly - 1);
			// Here i is selected+1, so the central cell is orange only when it is the clicked day.
			if(i==clicked+1)
				g.setColor(Color.orange);
			else
				g.setColor(new Color(0xC8D8EF));
			g.fillRect(x+1, 1, lx - 2, ly - 2);
			fisheye(g, selected, x, 0, lx - 1, ly - 1);
			x += lx;
			mx = 0.5*(lx-casellaDock)/(2*aus);
			// After the left loop i equals selected+1, so clickback is clicked-selected-1. The
			// right-hand cell selected+i is the clicked day exactly when i equals clickback+1. For
			// example, selected 4 and clicked 9 give clickback 4, matched at i 5.
			final int clickback = clicked - i;
			for(i = 1; i < aus; ++i) {
				g.setColor(Color.black);
				// la posizione i-esima e' inversa
				final int j = GIORNI - selected - i;
				w = (int)Math.round(mx*j)-1+casellaDock;
				h = ly - ((int)Math.round(my*i))-1;	// meno 1 riempitore
				int y = ly-h-1;
				g.drawRect(x, y, w, h);
				if(i==clickback+1)
					g.setColor(Color.orange);
				else
					g.setColor(new Color(0xC8D8EF));
				g.fillRect(x+1, y+1, w-1, h-1);
				fisheye(g, selected+i, x, y, w, h);
				x = (int)(x + (Math.round(mx*j)+casellaDock));
			}
		} else {
			// disegna tutti i rettangoli azzurri non variabili
			Calendar c = Calendar.getInstance();
			// Starting GIORNI/2 = 6 days back puts today in cell 6, the index clicked starts with.
			// An odd GIORNI gives a single centre cell.
			c.add(Calendar.DAY_OF_MONTH, -GIORNI/2);
			g.setFont(new Font("Helvetica", Font.PLAIN, 12));
			FontMetrics fm = this.getFontMetrics(g.getFont());
			int lx = fm.stringWidth("MM") + 4;

			// disegna tutti i rettangoli dei giorni
			g.translate(casellaOffset,0);
			final int ly = fm.getHeight() + 3;
			for(int i = 0; i < GIORNI; ++i) {
				g.setColor(Color.black);
				// drawRect covers lx+1 pixels, so neighbouring cells share one border line.
				g.drawRect(lx*i, 0, lx, ly);
				if(i==clicked) 	g.setColor(Color.orange);		// cliccato
				else			g.setColor(new Color(0xC8D8EF));	// non cliccato
				g.fillRect(lx*i+1, 1, lx - 1, ly - 1);
				g.setColor(Color.black);
				g.drawString(c.get(Calendar.DAY_OF_MONTH)+"", lx*i+2, ly-3);
				c.add(Calendar.DAY_OF_MONTH, +1);
			}
			g.translate(-casellaOffset,0);		// ripristina il sistema di riferimento
		}
	}


	/**
	 * Disegna, scalati nel rettangolo indicato, le faccine e i valori dei tre bioritmi
	 * del giorno <code>pos</code>. Lascia inalterati il sistema di riferimento e il clip
	 * dopo la chiamata di questo metodo.
	 *
	 * @param g		riferimento al contesto in cui disegnare la fisheye
	 * @param pos	posizione da 0 a GIORNI-1 inclusi negli array <code>buffXXX[]</code>
	 * @param x		coordinata orizzontale del rettangolo in pixels
	 * @param y		coordinata verticale del rettangolo in pixels
	 * @param w		larghezza del rettangolo
	 * @param h		altezza del rettangolo
	 */
	private void fisheye(Graphics2D g, int pos, int x, int y, int w, int h) {
		FontMetrics fm = this.getFontMetrics(g.getFont());
		Shape clip = g.getClip();

		// traslazione, clip e scala per adattare il contenuto al rettangolo
		double scalex = 1.0*w/(16+fm.stringWidth("100%")), scaley = 1.0*h/48;
		g.translate(x,y);
		// Set before scaling, so the clip is in the cell's pixel units and keeps the contents
		// inside the border.
		g.setClip(1, 1, w-1, h-1);
		g.scale(scalex, scaley);

		// disegna la scritta rossa
		g.setColor(new Color(0xdd0000));
		g.drawString(buffFis[pos] + "%", 16, 14);
		g.drawImage(faccinePiccole[0][calcolaIndiceFaccina(buffFis[pos])], 1, 3, this);

		// disegna la scritta verde
		g.setColor(new Color(0x00cc00));
		g.drawImage(faccinePiccole[1][calcolaIndiceFaccina(buffEmo[pos])], 1, 17, this);
		g.drawString(buffEmo[pos] + "%", 16, 28);

		// disegna la scritta blu
		g.setColor(new Color(0x0000DD));
		g.drawImage(faccinePiccole[2][calcolaIndiceFaccina(buffInt[pos])], 1, 31, this);
		g.drawString(buffInt[pos] + "%", 16, 42);

		// ripristina
		g.scale(1/scalex, 1/scaley);
		// Undone in reverse order: unscaling first means this translate is not multiplied by the
		// scale.
		g.translate(-x,-y);
		g.setClip(clip);
	}


	/**
	 * Restituisce il riferimento all'immagine di un'icona corrispondente a un certo intervallo
	 * all'interno del range di percentuali che possono essere valorizzate.
	 *
	 * @param odierno	percentuale di un certo bioritmo.
	 * @return			l'immagine della faccina corrispondente.
	 */
	private Image calcolaFaccina(int odierno) {
		Image img = null;
		// Bands of 20: below 20 is Pessimo, up to Fantastico at 80 and above. Values below 0 or
		// above 100 land in the end bands, so the result is never null.
		if(odierno < 20) {
			img = faccineGrandi[0];
		} else if(odierno >= 20 && odierno < 40) {
			img = faccineGrandi[1];
		} else if(odierno >= 40 && odierno < 60) {
			img = faccineGrandi[2];
		} else if(odierno >= 60 && odierno < 80) {
			img = faccineGrandi[3];
		} else if(odierno >= 80) {
			img = faccineGrandi[4];
		}
		return img;
	}


	/** Indice (da 0 a 4) della faccina corrispondente alla percentuale */
	private int calcolaIndiceFaccina(int percent) {
		int indice = -1;
		// Same bands as calcolaFaccina; the branches cover every int, so the index is always 0..4
		// and fits faccinePiccole.
		if(percent < 20) {
			indice = 0;
		} else if(percent >= 20 && percent < 40) {
			indice = 1;
		} else if(percent >= 40 && percent < 60) {
			indice = 2;
		} else if(percent >= 60 && percent < 80) {
			indice = 3;
		} else if(percent >= 80) {
			indice = 4;
		}
		return indice;
	}


	/**
	 * Imposta il colore della barra di scorrimento del bioritmo specificato da <code>tipo</code>.
	 * I colori usati sono:
	 * //	rosso 0		0xBB3333
	 * //	verde 1		0x69A44C
	 * //	blu 2		0x3333BB
	 *
	 * @param g		contesto grafico in cui impostare il colore
	 * @param tipo	indice del bioritmo il quale deve essere valorizzato tra 0 e 2 inclusi.
	 */
	private void setColor(Graphics2D g, int tipo) {
		// Any other tipo leaves the current colour, the border gray set just before.
		switch(tipo) {
		// fisico
		case 0:
			g.setColor(new Color(0xBB3333));
			break;
		// emotivo
		case 1:
			g.setColor(new Color(0x69A44C));
			break;
		// intellettivo
		case 2:
			g.setColor(new Color(0x3333BB));
			break;
		}
	}


	/**
	 * Restituisce il valore, nel giorno cliccato, del bioritmo di tipo <code>tipo</code>
	 *
	 * @param tipo	valore del tipo di bioritmo (0=fisico, 1=emotivo, 2=intellettuale)
	 */
	private int calcolaBioritmo(int tipo) {
		int odierno = 0;
		// Reads the clicked day, which is not necessarily today; any other tipo yields 0.
		switch(tipo) {
		// fisico
		case 0:
			odierno = buffFis[clicked];
			break;
		// emotivo
		case 1:
			odierno = buffEmo[clicked];
			break;
		// intellettivo
		case 2:
			odierno = buffInt[clicked];
			break;
		}
		return odierno;
}


	public void mouseClicked(MouseEvent e) {
	}


	/**
	 * Attiva il dock espanso se il mouse entra sopra una delle caselle dei giorni.
	 */
	public void mouseEntered(MouseEvent e) {
		// calcola su quale casella si trova il mouse
		int x = e.getX() - casellaOffset;
		// Integer division truncates toward zero, so up to casellaDock-1 pixels left of the first
		// cell also give 0. Only x is tested, never y.
		selected = x/casellaDock;
		if(selected >= 0 && selected < GIORNI) {
			dock = true;
			repaint();
		}
	}


	/**
	 * Disattiva il dock nel momento in cui il mouse esce dal pannello.
	 * Attiva l'istruzione <code>repaint()</code> immediatamente.
	 */
	public void mouseExited(MouseEvent e) {
		dock = false;
		// -1 stops a later press outside the dock from changing clicked.
		selected = -1;
		repaint();
	}


	/**
	 * Memorizza nella variabile <code>clicked</code> il giorno selezionato.
	 */
	public void mousePressed(MouseEvent e) {
		if(selected >= 0 && selected < GIORNI) {
			// Uses the cell from the last mouse movement, not the press position. This keeps
			// clicked within 0..GIORNI-1 as the buffers require.
			clicked = selected;
		}
		repaint();
	}


	public void mouseReleased(MouseEvent e) {
	}


	public void mouseDragged(MouseEvent e) {
	}


	public void mouseMoved(MouseEvent e) {
		int x = e.getX() - casellaOffset;
		// Positions outside the dock columns leave dock and selected as they were; only
		// mouseExited collapses the dock.
		if(x/casellaDock >= 0 && x/casellaDock < GIORNI) {
			selected = x/casellaDock;
			dock = true;
			repaint();
		}
	}

}
