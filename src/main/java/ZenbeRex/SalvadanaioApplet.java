package ZenbeRex;

import brariTix.Salvadanaio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * 
 * Classe che offre supporto grafiche a SalvadanaioGUI 
 * 
 */
public class SalvadanaioApplet extends JPanel {

	/**
	 * Rappresentano il grafico del saldo e la sottolineatura su uno dei punti del grafico
	 */
	
	private static final long serialVersionUID = 4256657961731175870L;
	
	private int[] saldo;
	/**
	 * Index into saldo, not into the movements. paint reads saldo[underline], so saldo needs at
	 * least 51 entries.
	 */
	private int underline=50;

	/**
	 * Costruttore di SalvadanaioApplet, richiede come argomento del costruttore
	 * un Salvadanaio (core).
	 *  
	 */
	public SalvadanaioApplet(Salvadanaio s) {
		int [] movimenti = s.leggiMovimenti();
		// Rebuilds the balance history backwards from the current balance. saldo has one more
		// entry than movimenti, and saldo[i] is the balance before movement i. For movimenti {10,
		// -5} and balance 20 this gives {15, 25, 20}.
		this.saldo= new int [movimenti.length+1];
				saldo[movimenti.length]=s.leggiSaldo();
				for(int i=saldo.length-2; i>=0; i-=1)	
					saldo[i]=saldo[i+1]-movimenti[i];
	}
		// Permette di sottolineare uno dei punti del grafico
	
		public void setUnderline(int index) {
			// Stored one higher because saldo[index+1] is the balance after movement index;
			// getUnderline undoes the shift.
			underline=index+1;
			repaint();
		}
		
		// Restituisce l'indice del punto sottolineato
		
		public int getUnderline() {
			return underline-1;
		}
	
		/**
		 * Slides the window left by one, dropping the oldest balance and keeping the length. It
		 * does not repaint, so the caller must.
		 */
		public void nuovoSaldo(int nuovo) {
			for(int i=1; i<saldo.length; i+=1)
				saldo[i-1]=saldo[i];
			saldo[saldo.length-1]=nuovo;
		}
	// Dipinge il grafico

	public void paint(Graphics graphics) {
		
		Graphics2D g = (Graphics2D)graphics;

		int max=saldo[0];
		int min=saldo[0];
		for(int i=0; i<saldo.length; i+=1)
		{
			if(saldo[i]>max)
				max=saldo[i];
			if(saldo[i]<min)
				min=saldo[i];
		}
		
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);
		int offset=30;
		d.height-=10;

		g.drawLine(offset , 0, offset, d.height);
		g.drawLine(offset, d.height-1, d.width, d.height-1);

		g.drawLine(offset-2, 0, offset, 0);
		g.drawLine(offset-2, d.height/4, offset, d.height/4);
		g.drawLine(offset-2, d.height/2, offset, d.height/2);
		g.drawLine(offset-2, (3*d.height/4), offset, (3*d.height)/4);
		g.drawLine(offset-2, d.height-1, offset, d.height-1);
		
		// Costruisce i riferimenti presenti sulla sinistra
		
		String[] rif= new String[5];
		float tacca=((float)max-min)/4;
		
		g.setFont(new Font("serif", Font.PLAIN, 9));
		
		// Labels of 10000 or more are divided by 1000 with integer division and get "M", so 25499
		// shows as "25M".
		for(int i=0; i<rif.length; i+=1)
			if(Math.round(min+tacca*i)<10000)
				rif[i]="" + Math.round(min+tacca*i);
			else
				rif[i]=Math.round(min+tacca*i)/1000 + "M";
		
		// Scrive i riferimenti sul grafico
		g.drawString(rif[4], 1, 9);
	    g.drawString(rif[3], 1, d.height/4+9);
		g.drawString(rif[2], 1, d.height/2+9);
		g.drawString(rif[1], 1, (3*d.height)/4+9);
		g.drawString(rif[0], 1, d.height+9);
		
		// Int pari alla distanza tra un punto del grafico e il successivo
		int toAdd=5;

		// Fattore di conversione tra valore Y del saldo e valore Y pannello grafico
		float unit= (float)d.height/(max-min);
	
		// Crea la linea ideale che identifica il valore del saldo
		int x=offset+ toAdd*underline;
		int y=d.height-Math.round((saldo[underline] - min)*unit);
		
		g.setColor(Color.blue);
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,0, new float[]{5}, 0));
		
		g.drawLine(offset, y, x, y);
	
		x=offset;
		y=d.height-Math.round((saldo[0] - min)*unit);
		Stroke myStroke = new BasicStroke(2, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
		
		// Dipinge la banda colorata che rappresenta i movimenti del salvadanaio
		// e traccia il grafico
		
		for(int i=1; i<saldo.length; i+=1) {
			int new_x=x+toAdd;
			int new_y=d.height-Math.round(((saldo[i]- min)*unit));
			
			g.setStroke(new BasicStroke(1));
			g.setColor(new Color(15724527));
			g.drawLine(new_x, d.height, new_x, 0);
			
			g.setStroke(myStroke);
			g.setColor(Color.red);
			g.drawLine(x, y, new_x, new_y);
			x=new_x;
			y=new_y;
		}
		//Traccia il punto sottolineato relativo al movimento selezionato
		x=offset+ toAdd*underline; 
		y=d.height-Math.round((saldo[underline] - min)*unit);
		g.setColor(Color.blue);
		g.fillRect(x-2, y-2, 4, 4);
		g.drawString("" + saldo[underline], offset+1, y+10);		
	}

	/**
	 * Dimensionamento dell'applet
	 */
	public void init() {
		// Point k is drawn at 30 + 5k, so 51 points end at x = 280, inside the 285 width.
		setPreferredSize(new Dimension(285, 100));
	}
}
