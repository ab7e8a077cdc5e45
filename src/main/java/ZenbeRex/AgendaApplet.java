package ZenbeRex;

import brariTix.Appuntamento;
import brariTix.Giorno;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.net.URL;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * L'applet vera e propria che mostra gli appuntamenti.
 */
public class AgendaApplet extends JPanel implements MouseWheelListener {	
	private static final long serialVersionUID = -4344778869697661507L;
	/**
	 * Indexed [week][day], with day from 0 to 6.
	 */
	private Giorno g[][] ;
	private Calendar c;
	private Calendar oggi;
	/**
	 * Date of the first cell of week 0; c is reset to it after every paint.
	 */
	private long time;
	private int daMostrare;   	// numero settimane da mostrare: 1,2,4,8
	private int detWeek; 		// settimana selezionata: [0, AgendaGUI.SETTIMANE]
	private int detDay;  		// giorno selezionato [0,6]
							 	// Sia detWeek che detDay = -1 per nessuna selezione 
								// detWeek = -1 ha precedenza: nessuna selezione
	private int prevValue;
	private int prevMax;
	/**
	 * True while the single-day detail is shown. It is ignored when detWeek is -1.
	 */
	private boolean detail;
   	private JScrollBar barra;
   	private AgendaAppletCanvas grafico;
   	private JButton indietro;		// torna al diagramma precedente
   	private JButton lente;			// ingrandisce la riga selezionata
   	private JSlider settimane;
   	
	/**
	 * Costruisce l'applet data la matrice di <code>Giorno</code>g, la
	 * data odierna time. Si forza la barra a 100 per costringere un
	 * <code>paint()</code> della parte grafica.
	 */
	public AgendaApplet(Giorno g[][], long time)
	{
	    this.g = g;
	    this.c = Calendar.getInstance();
	    this.c.setTimeInMillis(time);
	    this.oggi = Calendar.getInstance();
	    this.time = time;
	    daMostrare = 8;
	    detWeek = -1;
	    detDay = -1;
	    detail = false;
	    // setta la barra
	    barra = new JScrollBar(JScrollBar.VERTICAL);
	    barra.setPreferredSize(new Dimension(18, 200));
	    barra.addAdjustmentListener(new myAdjustmentListener());
	    this.addMouseWheelListener(this);
	    // definisce il pannello che mostra le schermate
	    grafico = new AgendaAppletCanvas(this);
	    grafico.setPreferredSize(new Dimension(300, 200));
	    // pulsante che riconduce al canvas precedente
	    URL imageURL = AgendaApplet.class.getResource("images/indietro.png");
	    indietro = new JButton(new ImageIcon(imageURL));
	    indietro.setEnabled(false);
	    indietro.setPreferredSize(new Dimension(35, 35));
	    indietro.addActionListener(new IndietroListener());
	    indietro.setToolTipText("Torna alla schermata precedente");
        // pulsante che visualizza l'appuntamento selezionato
	    imageURL = AgendaApplet.class.getResource("images/lens.gif");
	    lente = new JButton(new ImageIcon(imageURL));
	    lente.setEnabled(false);
	    lente.setPreferredSize(new Dimension(35,35));
	    lente.addActionListener(new LenteListener());
	    lente.setToolTipText("Visione dettagliata del giorno selezionato");
	    settimane = new JSlider(JSlider.VERTICAL, 1, 4, 4);
	    settimane.setPreferredSize(new Dimension(35,100));
	    settimane.setSnapToTicks(true);
	    settimane.setMinorTickSpacing(1);
	    settimane.setMajorTickSpacing(1);
	    // Keys are slider positions and labels show the rows they mean, so position 3 reads 4 and
	    // position 4 reads 8.
	    Dictionary labelTable = new Hashtable();
	    labelTable.put(new Integer(1), new JLabel(" 1"));
	    labelTable.put(new Integer(2), new JLabel(" 2"));
	    labelTable.put(new Integer(3), new JLabel(" 4"));
	    labelTable.put(new Integer(4), new JLabel(" 8"));
	    settimane.setLabelTable(labelTable);
	    settimane.setPaintLabels(true);
	    settimane.setToolTipText("Numero di righe visibili in una schermata");
	    settimane.addChangeListener(new SettChangeListener());
	    // aggiunge i due componenti nella stessa linea
	    JPanel tabbed = new JPanel();
	    JPanel bottoni = new JPanel();
	    JLabel lset = new JLabel("Righe");
	    tabbed.add(grafico);
	    tabbed.add(barra);
	    bottoni.add(indietro);
	    bottoni.add(lente);
	    bottoni.add(lset);
	    bottoni.add(settimane);
	    bottoni.setPreferredSize(new Dimension(34, 200));
	    this.add(bottoni);
	    this.add(tabbed);
	    // In the panel's FlowLayout, index 0 is placed first, so the diagram sits left of the
	    // buttons even though it was added second.
	    this.setComponentZOrder(tabbed , 0);
	    this.setComponentZOrder(bottoni, 1);
	    barra.setValue(100); // il listener della barra forza
	    // un paint()
	}

	/**
	 * Torna la settimana su cui e' attualmente focalizzato il disegno
	 */
	public int getSelectedWeek() { return detWeek; }
	
	/**
	 * Torna la giornata su cui e' attualmente focalizzato il disegno
	 */
	public int getSelectedDay() { return detDay; }
	
	/**
	 * Serve a sapere se il diagramma attuale e' a fuoco o meno
	 */
	public boolean getDetail() { return detail; }
	
	/**
	 * Torna il numero di righe in cui il diagramma e' diviso
	 */
	public int getRows() { return daMostrare; }
	
	/**
	 * Classe interna associata al bottone "indietro".
	 */
	private class IndietroListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// From the day detail, go back to the focused week. Otherwise drop the selection and
			// return to the overview, unlocking the row slider.
			if (detail) {
				detail = false;
				barra.setMaximum(prevMax);
				barra.setValue(prevValue);
				grafico.repaint();
				lente.setEnabled(true);
			} else {
				detWeek = -1;
				detail = false;
				indietro.setEnabled(false);
				lente.setEnabled(false);
				settimane.setEnabled(true);
				grafico.repaint();
				barra.setMaximum(prevMax);
				barra.setValue(prevValue);
			}
		}
	}
	
	private class LenteListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		    prevMax = barra.getMaximum();
		    prevValue = barra.getValue();
			detail = true;
		    // 988 is the scroll range of the day detail, at 12 pixels per quarter hour. The
		    // previous range and value are saved first so the back button can restore them.
		    barra.setMaximum(988);
		    barra.setValue(0);
			lente.setEnabled(false);
			detail = true;
			grafico.repaint();
		}
	}
	
	private class SettChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider)e.getSource();
			// Acts only once the drag has ended.
			if (!source.getValueIsAdjusting()) {
				int val = source.getValue();
				// Slider positions 1 to 4 stand for 1, 2, 4 and 8 rows.
				switch (val) {
				case 3: val = 4; break;
				case 4: val = 8; break;
				}
				daMostrare = val;
				grafico.repaint();
			}
		}
	}
	/**
	 * Classe interna che contiene il diagramma.
	 *
	 */
	private static class AgendaAppletCanvas extends JPanel
	{
		private static final long serialVersionUID = 1L;
		final AgendaApplet agenda;
		
		public AgendaAppletCanvas(AgendaApplet applet)
		{
		    super();
		    agenda = applet;
		    // Clicks go to the outer applet's listener, which reads and changes its selection
		    // fields.
		    this.addMouseListener(applet.new myMouseListener());
		}

		public void paint(Graphics gr)
		{
		    Graphics2D g = (Graphics2D) gr;
		    Dimension d = this.getSize();
		    g.setColor(Color.white);
		    g.fillRect(0, 0, d.width, d.height);
		    Font f = new Font("Helvetica", Font.PLAIN, 12);
		    g.setFont(new Font("Courier", Font.PLAIN, 14));
		    g.setFont(f);
		    // No selection takes precedence: with detWeek at -1 the overview is drawn whatever
		    // detail holds.
		    if (agenda.detWeek == -1) 
		    {
				paintOverview(gr);
				return;
		    }
		    if (agenda.detail) 
		    {
				paintDetail(gr);
		    }
		    else
		    {
				paintFocus(gr);
		    }
		    return;
		}
	
		/**
		 * Funzione invocata quando il diagramma è in visione globale con valore intero detWeek a -1.
		 */
		private void paintOverview(Graphics g)
		{
		    int col=0, oraLenght = 0;
		    setPreferredSize(new Dimension(300,200));
		    // The week row height is 24 hours times oraLenght pixels, plus one separator pixel
		    // below 8 pixels per hour: 192, 97, 49, 25. mouseClicked divides by the same values.
		    switch (agenda.daMostrare)
		    {
		    case 1:
				col = 192; oraLenght = 8;
				agenda.barra.setMaximum(AgendaGUI.SETTIMANE * 192 - 190);
				break;
		    case 2:
				col = 97; oraLenght=4;
				agenda.barra.setMaximum(AgendaGUI.SETTIMANE * 97 - 190);
				break;
		    case 4:
				col = 49; oraLenght=2;
				agenda.barra.setMaximum(AgendaGUI.SETTIMANE * 49 - 190);
				break;
		    case 8:
				col=25;   oraLenght=1;
				agenda.barra.setMaximum(AgendaGUI.SETTIMANE * 25 - 190);
				break;
		    }
		    // Changing the range inside paint fires the adjustment listener, which queues another
		    // repaint. Setting unchanged values fires nothing, so it settles after one pass.
		    agenda.barra.setMinimum(0);
		    agenda.barra.setBlockIncrement(1);
		    validate();
		    // from is the first week partly visible and pady is its negative offset. For example,
		    // col 49 and value 100 give from 2, pady -2 and to 7, clamped to SETTIMANE.
		    int sel = agenda.barra.getValue();
		    int from = sel / col;
		    int to = (sel + 200)/col + 1; 
		    if (to > AgendaGUI.SETTIMANE) to = AgendaGUI.SETTIMANE;
		    int pady = from*col - sel;
		    
		    
		    g.setColor(new Color(13487565));
		    g.fillRect(0,0,20,200);
		    g.setColor(Color.gray);
		    g.drawLine(20,0,20,200);
		    // Identifica la data della prima settimana visibile
		    agenda.c.add(Calendar.DATE, 7*from);
		    for (int i=0;i<to-from;i++)
		    {
		    	for (int j=0;j<7;j++)
				{
		    		int dataOdierna = agenda.c.get(Calendar.DATE);
		    		g.setColor(Color.black);
		    		g.drawString(""+dataOdierna, 21+j*40, i*col+10+pady);
		    		// Scrive il mese per intero se e' cambiato
		    		if (dataOdierna == 1 || (i+from  == 0 && j==0 && dataOdierna < 15)) {
		    			int offset = 10;
		    			// If the month starts in the first half of the week, the separator goes at
		    			// the top of this row. Otherwise it goes at the bottom and the label moves
		    			// one row down.
		    			if (j<=3) {
		    				g.drawLine(0, i*col+pady, 20, i*col+pady);
		    			} else {
		    				g.drawLine(0, (i+1)*col+pady, 20, (i+1)*col+pady);
		    				offset += col;
		    			}
		    			char mese[] = colMese(agenda.c.get(Calendar.MONTH));
		    			g.setColor(Color.black);
		    			Font f = g.getFont();
		    			g.setFont(new Font("Courier", Font.PLAIN, 14));
		    			g.drawString (""+mese[0],0,offset+i*col+pady);
		    			g.drawString (""+mese[1],0,10+offset+i*col+pady);
		    			g.drawString (""+mese[2],0,20+offset+i*col+pady);
		    			g.setFont(f);
		    		}
		    		// Compares whole days since the epoch, 86400000 ms each, counted in UTC.
		    		boolean today = (agenda.c.getTimeInMillis()/86400000) 
		    			== (agenda.oggi.getTimeInMillis()/86400000);
		    		// from+i always stays below to, which is at most SETTIMANE.
		    		drawGiorno(g, agenda.g[from+i][j],20+j*40,i*col+pady,
		    				40, oraLenght, today);
		    		agenda.c.add(Calendar.DATE,1);
		    	} 
			}
			agenda.c.setTimeInMillis(agenda.time);
			return;
		}

		/**
		 * Funzione per la stampa sullo schermo quando detWeek e' compreso tra 0 e SETTIMANE.
		 * Lo scorrimento della barra e' diviso in tre tratti: prima, durante e dopo
		 * la settimana a fuoco.
		 */
		private void paintFocus(Graphics g)
		{
		    int pady = 0;
		    final int col=12;
		    int lunghezza=0;
		    // lunghezza del giorno fuoco
		    switch (agenda.daMostrare)
	    	{
		    case 1: 	lunghezza = 192;	break;
		    case 2: 	lunghezza = 176;	break;
		    case 4: 	lunghezza = 152;	break;
		    case 8: 	lunghezza = 116; 	break;
	    	}
		    setPreferredSize(new Dimension(300, 200));
		    // The focused week is lunghezza pixels taller than the 12-pixel rows. The scroll range
		    // is therefore every week at 12 pixels plus that extra height, less the 200-pixel view
		    // as in paintOverview, so the view never shows a row past the last week.
		    agenda.barra.setMaximum(col * AgendaGUI.SETTIMANE + lunghezza - 190);
		    agenda.barra.setMinimum(0);
		    agenda.barra.setBlockIncrement(1);
		    agenda.barra.validate();
		    validate();
		    // spostamento del calendario in relazione al punto in cui scorre la barra
		    // Se il calendario e' prima del giorno di focus...
		    int breakpoint = col * agenda.detWeek; // lunghezza del pezzo prima della parte in forma grande della barra
		    int sel = agenda.barra.getValue();
		    int from = 0;
		    int to = 0;
		    // A sinistra
		    if (sel <= breakpoint)
		    {
				from = sel / col;
				to = (sel+200)/col;
				if (to > AgendaGUI.SETTIMANE) to = AgendaGUI.SETTIMANE;
				pady = from*col - sel;
		    }
		    else
		    {
		    	// A metà: il diagramma resta immobile
				if (sel <= breakpoint + lunghezza)
				{
					from=agenda.detWeek;
					pady=breakpoint-sel;
					to=from+(200-pady)/col;
					if (to > AgendaGUI.SETTIMANE) to = AgendaGUI.SETTIMANE;
				}
				else
				{
					sel-=lunghezza;
					from = sel / col;
					to = (sel + 200)/col+1;
					if (to > AgendaGUI.SETTIMANE) to = AgendaGUI.SETTIMANE;
					pady = from*col - sel;
				}
		    }
		    g.setColor(new Color(13487565));
		    g.fillRect(0,0,20,200);
		    g.setColor(Color.gray);
		    g.drawLine(20,0,20,200);
		    agenda.c.add(Calendar.DATE, 7*from);
		    for (int i=0;i<to-from;i++)
		    {
		    	// i+from e' la settimana in questione
		    	if (i+from == agenda.detWeek) 
		    	{
		    		int padx = 0;
		    		for (int j = 0; j<7; j++)
			    	{
		    			int dataOdierna = agenda.c.get(Calendar.DATE);
		    			// Se e' il primo del mese, scrivo una linea
		    			if (dataOdierna==1  || (i+from  == 0 && j==0 && dataOdierna < 15))
		    			{
		    				int offset = 0;
		    				if (j<=agenda.detDay)
		    				{
		    					g.drawLine(0, i*col+pady, 20, i*col+pady);
		    				} 
		    				else
		    				{
		    					offset = lunghezza + col + pady;
		    					g.drawLine(0, i*col+offset, 20, i*col+offset);
		    				}
		    				char mese[] = colMese(agenda.c.get(Calendar.MONTH));
		    				g.setColor(Color.black);
		    				Font f = g.getFont();
		    				g.setFont(new Font("Courier", Font.PLAIN, 14));
		    				g.drawString (""+mese[0],0,10+offset+i*col+pady);
		    				g.drawString (""+mese[1],0,20+offset+i*col+pady);
		    				g.drawString (""+mese[2],0,30+offset+i*col+pady);
		    				g.setFont(f);
		    			}
		    			if (j == agenda.detDay)
		    			{
		    				// The focused day is 160 wide instead of 20, so the later days in the
		    				// row move right by 160 - 20 = 140.
		    				padx = 140;
		    				g.setColor(Color.black);
		    				g.drawString(agenda.c.get(Calendar.DATE)+"",20+j*20,
		    						i*col+11+pady);
		    				// il giorno dev'essere fuoco
		    				boolean today=(agenda.c.getTimeInMillis()/86400000) ==
		    					(agenda.oggi.getTimeInMillis()/86400000);
		    				focusOn(g,agenda.g[from+i][j],20*j+20,i*col+pady,
		    						160,lunghezza+12,today);
		    			}
		    			else
		    			{
		    				g.setColor(Color.black);
		    				g.drawString(agenda.c.get(Calendar.DATE)+"",padx+20+j*20,
		    						i*col+11+pady);
		    				boolean today = agenda.c.getTimeInMillis()/86400000 ==
		    					agenda.oggi.getTimeInMillis()/86400000;
		    				rowFisheye(g, agenda.g[from+i][j] , 20*j+20+padx,
			    					col*i+pady, lunghezza+12, today);
		    			}
		    			agenda.c.add(Calendar.DATE, 1);
		    		}
		    		// Every row after the focused week is pushed down by its extra height. The
		    		// mouse listener removes this same shift when mapping clicks.
		    		pady = pady + lunghezza;
		    	}
		    	else
		    	{
		    		int padx = 0;
		    		for (int j = 0; j<7; j++)
			    	{
		    			int dataOdierna = agenda.c.get(Calendar.DATE);
		    			if (dataOdierna==1 || (i+from  == 0 && j==0 && dataOdierna < 15))
		    			{
		    				int offset = 10;
		    				if (j<=3)
		    				{
		    					g.drawLine(0, i*col+pady, 20, i*col+pady);
		    				} 
		    				else
		    				{
		    					g.drawLine(0, (i+1)*col+pady, 20, (i+1)*col+pady);
		    					offset += col;
		    				}
		    				char mese[] = colMese(agenda.c.get(Calendar.MONTH));
		    				g.setColor(Color.black);
		    				Font f = g.getFont();
		    				g.setFont(new Font("Courier", Font.PLAIN, 14));
		    				g.drawString (""+mese[0],0,offset+i*col+pady);
		    				g.drawString (""+mese[1],0,10+offset+i*col+pady);
		    				g.drawString (""+mese[2],0,20+offset+i*col+pady);
		    				g.setFont(f);
		    			}
		    			if (j == agenda.detDay)
		    			{
		    				// Same 140-pixel shift as in the focused week, so day columns stay
		    				// aligned across rows.
		    				padx = 140;
		    				g.setColor(Color.black);
		    				g.drawString(agenda.c.get(Calendar.DATE)+"",20+j*20,
		    						i*col+11+pady);
		    				boolean today = (agenda.c.getTimeInMillis()/86400000) ==
		    					(agenda.oggi.getTimeInMillis()/86400000);
		    				colFisheye(g, agenda.g[from+i][j], 20*j+20, col*i+pady,
		    						160, col, today);
		    			}
		    			else
		    			{
		    				g.setColor(Color.black);
		    				g.drawString(agenda.c.get(Calendar.DATE)+"",padx+20+j*20,
		    						i*col+11+pady);
		    				g.setColor(Color.gray);
		    				g.drawLine (padx+20+j*20 , i*col+12+pady,padx+40+j*20 , i*col+12+pady);
		    				g.drawLine (padx + 40+j*20 ,i*col+pady,  padx+40+j*20, i*col+12+pady); 		
		    			}
		    			agenda.c.add(Calendar.DATE, 1);
		    		}
		    	}
		    }
		    agenda.c.setTimeInMillis(agenda.time);
		    return;
		}
			
		/**
		 * Funzione che disegna all'utente un diagramma dettagliato del giorno in focus
		 */
		private void paintDetail(Graphics g)
		{
		    Font f = g.getFont();
		    g.setFont(new Font("Helvetica",Font.BOLD,12));
		    g.setColor(Color.white);
		    g.fillRect(0, 0, 300, 200);
		    g.setColor(new Color(13487565));
		    g.fillRect(0,0,24,200);
		    // 12 pixels per quarter hour. from is the first visible quarter, and pady places it
		    // below the 24-pixel header.
		    int from = agenda.barra.getValue()/12;
		    int pady = 24 + from*12 - agenda.barra.getValue();
		    g.setColor(Color.gray);
		    // 17 lines of 12 pixels span more than the 176 pixels under the header, so a partly
		    // scrolled row is still ruled.
		    for (int i=0; i<17;i++)
		    {
		    	int y = i*12+pady;
		    	// Every fourth line is an hour and gets its label.
		    	if ((from+i)%4==0)
		    	{
		    		g.setColor(Color.black);
		    		g.drawString(""+(from+i)/4, 1, y+11);
		    		g.drawLine(0,y,300,y);
		    		g.setColor(Color.gray);
		    	}
		    	else
		    	{
		    		g.drawLine(0,y,300,y);
		    	}
		    }
		    Giorno g1 = agenda.g[agenda.detWeek][agenda.detDay];
		    while (g1!=null && g1.head!=null)
		    {
		    	Appuntamento a = g1.getAppuntamento();
		    	// Appointments that began before from are drawn from a y above the grid. The
		    	// header painted afterwards covers that part.
		    	if (a.inizio >= from || a.inizio + a.durata >= from)
		    	{
		    		int y = (a.inizio-from)*12 + pady;
		    		String tipo = null;
		    		switch (a.tipo)
		    		{
		    		case 1:
		    		g.setColor(Color.red);
		    		tipo = "Lavoro";
		    		break;
		    		case 2:
		    		g.setColor(new Color(5687859));
		    		tipo = "Casa";
		    		break;
		    		case 3:
		    		g.setColor(Color.blue);
		    		tipo = "Altro";
		    		break;
		    		}
		    		g.fillRect(24,y+1,276,a.durata*12-1);
		    		g.setColor(Color.white);
		    		g.drawString(a.leggiDescrizione(),30,y+10);
		    		// The type label sits 34 pixels down, which only fits when the block is at
		    		// least 3 quarters (36 pixels) tall.
		    		if (a.durata>2)
		    		g.drawString(tipo,30,y+34);
		    	}
		    	g1=g1.next();
		    }
			// Drawn after the appointments so blocks scrolled above the grid are hidden behind the
			// date header.
			g.setColor(new Color(13487565));
			g.fillRect(0,0,300,24);
			// Moves c to the selected day for the title, then resets it to time.
			agenda.c.add(Calendar.DATE, 
				     agenda.detWeek*7+agenda.detDay);
			g.setColor(Color.black); 
			g.setFont(new Font("Helvetica", Font.BOLD, 14));
			g.drawString("" + dataDelGiorno(agenda.c),36,18);
			g.setFont(f);
			agenda.c.setTimeInMillis(agenda.time);
			return;
		}
		
		/** 
		 * Disegna un giorno come griglia di quarti d'ora, colorati secondo il tipo di appuntamento.
		 */
	    private void drawGiorno(Graphics g, Giorno giorno, int x, int y, int width, int oraHeight,
				boolean oggi)
		{
		    // The first 19 pixels are left for the date, then four quarter-hour columns of
		    // (width-20)/4 pixels, which is 5 at width 40, and one row per hour. Slot s, counted
		    // in quarter hours from midnight, lands in column s%4 and row s/4.
		    int unit = (width-20)/4;
		    int padx = x+19, pady = y; 
		    if (oggi)
		    {
				g.setColor(Color.cyan);
				g.drawRect(x+1, y, width-2, 24*oraHeight-1);
		    }
		    // A null day, or one whose head is null, has no appointments and ends the walk.
		    while (giorno!=null && giorno.head!=null)
		    {
				Appuntamento a = giorno.getAppuntamento();
				for (int i=0; i< a.durata; i++)
				{
					// A tipo outside 1..3 keeps whatever colour was set last.
					switch (a.tipo)
					{
					case 1:
					g.setColor(Color.red);
					break;
					case 2:
					g.setColor(new Color(5687859));
					break;
					case 3:
					g.setColor(Color.blue);
					break;
					}
					g.fillRect(padx+unit*((i+a.inizio)%4), pady+oraHeight*((i+a.inizio)/4), unit, oraHeight);
				}
				giorno = giorno.next();
		    }			
		    g.setColor(Color.gray);
		    g.drawLine(x+width, y, x+width, y+24*oraHeight);
		    g.drawLine(x, y+24*oraHeight, x+width, y+24*oraHeight);
		    return;
		}
	/**
	 * Colora gli appuntamenti di un giorno della settimana a fuoco in una colonna stretta.
	 */
	    private void rowFisheye(Graphics g, Giorno giorno, int x, int y, int height, boolean today)
		{
		    // A compact 20-wide column with four 3-pixel quarter columns starting 8 pixels in.
		    // Hour rows are (height-20)/24 high: with lunghezza 192 the height is 204 and each row
		    // is 7 pixels.
		    final int unit = 3;
		    int padx = 8+x, pady = 20+y;
		    int oraHeight = (height-20) / 24;
		    if (today)
		    {
				g.setColor(Color.cyan);
				g.drawRect(x+1, y, 18, height-1);
		    }
		    while (giorno!=null && giorno.head!=null)
		    {
				Appuntamento a = giorno.getAppuntamento();
				for (int i=0; i< a.durata; i++)
				{
					switch (a.tipo)
					{
					case 1:
					g.setColor(Color.red);
					break;
					case 2:
					g.setColor(new Color(5687859));
					break;
					case 3:
					g.setColor(Color.blue);
					break;
					}
					g.fillRect(padx+unit*((i+a.inizio)%4), pady+oraHeight*((i+a.inizio)/4), unit, oraHeight);
				}
				giorno = giorno.next();
		    }			
		    g.setColor(Color.gray);
		    g.drawLine(x+20, y, x+20, y+height);
		    g.drawLine(x, y+height, x+20, y+height);
		    return;
		}
	/**
		 * Comunica quanti appuntamenti ci sono.
		 */
	    private void colFisheye(Graphics g, Giorno giorno, int x, int y, int width, int height, boolean today)
		{
		    // Only counts appointments. In the 12-pixel compact row, rows is 1 and the text
		    // baseline moves up to fit.
		    final int rows = height / 12;
		    int count = 0;
		    if (today)
		    {
				g.setColor(Color.cyan);
				g.drawRect(x+1, y, width-2, height-1);
		    }
		    while (giorno!=null && giorno.head!=null)
		    {
				count++;
				giorno = giorno.next();
		    }			
		    g.setColor(Color.gray);
		    if (rows==1)
		    {
				g.drawString(" "+count+" Appuntamenti",x+20,y+11);
		    }
		    else
		    {
				g.drawString(" "+count+" Appuntamenti",x+20,y+21);
		    }
		    g.drawLine(x, y+height, x+width, y+height);
		    g.drawLine(x+width, y, x+width, y+height);
		    return;
		}
		
	/**
		 * Funzione per avere rappresentazione dettagliata degli appuntamenti nel giorno a fuoco.
		 * @param g Il Graphics del canvas
		 * @param giorno Il <code>Giorno</code> da elencare
		 * @param width La larghezza del giorno
		 * @param height La lunghezza del giorno
		 */
	    private void focusOn(Graphics g, Giorno giorno, int x, int y, int width, int height, boolean today)
		{
	   	    // Only rows-2 entries fit under the header. car is the description width in
	   	    // characters, 160/10-5 = 11 for the focused day, so longer text is cut to 8 characters
	   	    // plus "...".
	   	    final int rows = height / 12;
		    final int car = width/10-5; 
		    int count = 0;
		    final int unit = 3;
		    int padx = x+width-12, pady = 20+y; 
		    int oraHeight = (height-20) / 24;
		    if (today)
		    {
		    	g.setColor(Color.cyan);
			g.drawRect(x+1, y+1, width-2, height-2);
		    }
		    g.setColor(new Color(7895160));
		    for (int i=0;i<24;i++)
		    {
		    	g.drawRect(padx-1,pady+oraHeight*i-1,unit*4+1,oraHeight);
		    }
	
		    while (giorno!=null && giorno.head!=null)
		    {
		    	if (count<rows-2)
		    	{
		    		g.setColor(Color.black);
		    		Appuntamento a = giorno.getAppuntamento();
		    		// inizio is in quarter hours: 37 gives "9.15", and 36 gives "9.0" with no zero
		    		// padding.
		    		String inizio = a.inizio/4+"."+(a.inizio % 4 * 15);
		    		g.drawString(inizio, x+1, y+21+12*(count+1));
		    		String des = a.leggiDescrizione();
		    		if (des.length()>car)
		    		{
		    			des = des.substring(0, car-3) + "...";
		    		}
		    		g.drawString(des,x+41,y+21+12*(count+1));
		    	}
		    	Appuntamento a = giorno.getAppuntamento();
		    	for (int i=0; i< a.durata; i++)
		    	{
		    		switch (a.tipo)
		    		{
		    		case 1:
		    		g.setColor(Color.red);
		    		break;
		    		case 2:
		    		g.setColor(new Color(5687859));
		    		break;
		    		case 3:
		    		g.setColor(Color.blue);
		    		break;
		    		}
		    		g.fillRect(padx+unit*((i+a.inizio)%4), pady+oraHeight*((i+a.inizio)/4), unit, oraHeight);
		    	}
		    	giorno = giorno.next();
		    	// count keeps growing past the listed entries so the header shows the full total.
		    	count++;
		    }			
		    g.setColor(Color.gray);
		    if (rows==1)
		    {
		    	g.drawString(" "+count+" Appuntamenti",x+20,y+11);
		    }
		    else
		    {
		    	g.drawString(" "+count+" Appuntamenti",x+20,y+21);
		    }
		    g.drawLine(x, y+height, x+width, y+height);
		    g.drawLine(x+width, y, x+width, y+height);
		    return;
		}
		
	/**
	 * @param mese Il mese voluto: tra 0 e 11
	 */
	    private char[] colMese(int mese)
		{
		    char ret[] = new char[3];
		    switch (mese) 
		    {
		    case Calendar.JANUARY:
		    ret[0]='G';
		    ret[1]='e';
		    ret[2]='n';
		    break;
		    case Calendar.FEBRUARY:
		    ret[0]='F';
		    ret[1]='e';
		    ret[2]='b';
		    break;
		    case Calendar.MARCH:
		    ret[0]='M';
		    ret[1]='a';
		    ret[2]='r';
		    break;
		    case Calendar.APRIL:
		    ret[0]='A';
		    ret[1]='p';
		    ret[2]='r';
		    break;
		    case Calendar.MAY:
		    ret[0]='M';
		    ret[1]='a';
		    ret[2]='g';
		    break;
		    case Calendar.JUNE:
		    ret[0]='G';
		    ret[1]='i';
		    ret[2]='u';
		    break;
		    case Calendar.JULY:
		    ret[0]='L';
		    ret[1]='u';
		    ret[2]='g';
		    break;
		    case Calendar.AUGUST:
		    ret[0]='A';
		    ret[1]='g';
		    ret[2]='o';
		    break;
		    case Calendar.SEPTEMBER:
		    ret[0]='S';
		    ret[1]='e';
		    ret[2]='t';
		    break;
		    case Calendar.OCTOBER:
		    ret[0]='O';
		    ret[1]='t';
		    ret[2]='t';
		    break;
		    case Calendar.NOVEMBER:
		    ret[0]='N';
		    ret[1]='o';
		    ret[2]='v';
		    break;
		    case Calendar.DECEMBER:
		    ret[0]='D';
		    ret[1]='e';
		    ret[2]='c';
		    break;
		    }
		    return ret;
		}

	/**
	 * Costruisce la stringa della data completa.
	 * @param c Il calendario da leggere
	 */
	    private String dataDelGiorno(Calendar c)
		{
		    String s = c.get(Calendar.DATE)+"";

		    switch (c.get(Calendar.MONTH))
		    {
		    case Calendar.JANUARY:
		    s += " Gennaio " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.FEBRUARY:
		    s += " Febbraio " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.MARCH:
		    s += " Marzo " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.APRIL:
		    s += " Aprile " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.MAY:
		    s += " Maggio " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.JUNE:
		    s += " Giugno " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.JULY:
		    s += " Luglio " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.AUGUST:
		    s += " Agosto " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.SEPTEMBER:
		    s += " Settembre " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.OCTOBER:
		    s += " Ottobre " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.NOVEMBER:
		    s += " Novembre " + c.get(Calendar.YEAR);
		    break;
		    case Calendar.DECEMBER:
		    s += " Dicembre " + c.get(Calendar.YEAR);
		    break;
		    }
		    return s;
		}
    }
    
	private class myMouseListener implements MouseListener
	{
		public void mouseClicked(MouseEvent event)
		{
		    // Scroll state is saved on every click outside the day detail, so the back button can
		    // restore the view that was visible before the selection changed.
		    if (!detail) {
		    	prevValue = barra.getValue();
		    	prevMax   = barra.getMaximum();
		    }
		    if (event.getButton() == MouseEvent.BUTTON1)
		    {
				if (!detail) // Non sono in dettaglio
				{
				    if (detWeek == -1)
				    // detWeek di selezione ancora non c'e'
				    {
						// Calcola in quale casella si trova il click
						int x = event.getX() - 20;
						// Adds the scroll offset so y is measured from the top of week 0.
						int y = event.getY() + barra.getValue();
						int row=0, col=0;
		
						switch (daMostrare)
						{
						case 1: // 192 = 48 * 4
						row = y / 192;
						col = x / 40;
						break;
						case 2: // 97
						row = y / 97;// lunghezza riga
						col = x / 40;
						break;
						case 4: // 49
						row = y / 49;// lunghezza riga
						col = x / 40;
						break;
						case 8:
						row = y / 25 ;// lunghezza riga
						col = x / 40;
						break;
						}
		
						detWeek=row;
						detDay=col;
						grafico.repaint(); // Forza il calcolo di dim
						// Scrolls so the selected week sits about half a screen of rows below the
						// top, using the 12-pixel row height of the focus layout.
						if (detWeek >= daMostrare) {
							barra.setValue(12 * (detWeek-daMostrare/2));
						}
						indietro.setEnabled(true);
						lente.setEnabled(true);
						// The row count is locked while a week is selected, because the focus
						// layout and the click mapping both depend on daMostrare.
						settimane.setEnabled(false);
					}
					else
					// Sono sul giorno, e devo scendere di un livello
					{
						prevMax = barra.getMaximum();
						prevValue = barra.getValue();
						int lunghezza = 0;
						switch (daMostrare)
						{
		    			// il giorno a fuoco e' alto 12 + lunghezza
		    			case 1: lunghezza = 192; break;
		    			case 2: lunghezza = 176; break;
		    			case 4: lunghezza = 152; break;
		    			case 8: lunghezza = 116; break;
						}
						int by = 12* detWeek; // position relativa sull'asse y
						// di quando dev'essere fuoco
						int bx = 20* detDay; //   idem sull'asse x
						int x  = event.getX()-20; // coordinate del mouse
						int y  = event.getY()+barra.getValue();
						int newDetDay=0, newDetWeek=0;
						if (x<bx) newDetDay = x / 20;
						if (x>=bx && x<=bx+160) newDetDay = detDay;
						// This is the inverse of the paintFocus layout. Columns are 20 wide before
						// the focused day, the focused day spans 160, and columns after it are
						// shifted by 140.
						if (x>bx+160) newDetDay = (x-140) / 20;
						// Rows are 12 high before the focused week. After it, the extra lunghezza
						// pixels are removed before dividing.
						if (y<by) newDetWeek = y / 12;
						if (y>=by && y<=by+lunghezza) newDetWeek = detWeek;
						if (y>by+lunghezza) {
							int dist = (y-lunghezza) / 12 - detWeek;
							newDetWeek = detWeek+dist;
						}
						// A second click on the cell already in focus opens the day detail, as the
						// lens button does.
						if (detDay==newDetDay && detWeek==newDetWeek) {

						// significa che ho lo stesso appuntamento (o devo andare in dettaglio)
						    barra.setMaximum(988);
						    barra.setValue(0);
						    lente.setEnabled(false);
							detail = true;
							grafico.repaint();
						} else {
							detDay = newDetDay;
					    	detWeek= newDetWeek;
					    	grafico.repaint();
						}
		
				    }
		    	}
		    }
		}
		/**
		 * Del tutto inutile
		 */
		public void mousePressed(MouseEvent event)
		{
			return;
		}

		/**	
		 * Del tutto inutile
		 */
		public void mouseReleased(MouseEvent event)
		{
			return;
		}

		/**
		 * Del tutto inutile
		 */
		public void mouseEntered(MouseEvent event)
		{
			return;
		}

		/**
		 * Del tutto inutile
		 */
		public void mouseExited(MouseEvent event)
		{
			return;
		}
	}

	/**
	 * Classe interna associata alla barra. Accetta il cambio di valore e invoca il repaint().
	 */
    private class myAdjustmentListener implements AdjustmentListener {

		public void adjustmentValueChanged (AdjustmentEvent e)
		{
		    grafico.repaint();
		}
    }
    
    public void mouseWheelMoved(MouseWheelEvent event) 
	{
		// JScrollBar clamps the new value to its range, so scrolling stops at either end.
		int amount = event.getScrollAmount() * event.getWheelRotation();
		barra.setValue(barra.getValue()+amount);
		repaint();
	}

}
