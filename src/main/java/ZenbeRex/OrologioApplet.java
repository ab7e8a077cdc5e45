package ZenbeRex;

import dalraNex.Orologio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 
 * <p>
 * La classe OrologioApplet serve a disegnare un orologio analogico, con 
 * ore, minuti e secondi, in base alle informazioni che 
 * acquisisce dall'oggetto orologio. 
 *	  <i>paint</i> serve a far (ri)disegnare l'orologio ogni qual volta 
 *	  sarà necessario: l'orologio non si muove fra un disegno 
 *	  e l'altro ma semplicemente si aggiorna e di conseguenza 
 *	  i disegni vengono prodotti per creare 
 *	  l'effetto di movimento. 
 * </p>
 * 
 * 
 * 
 */
public class OrologioApplet extends JPanel {

    private static final long serialVersionUID = -2989192638230677693L;

    /** L' oggetto orologio di cui si vuole vedere l'andamento. */
    private Orologio o;

    /**
     * Questo costruttore assegna al campo o l'oggetto
     * 		ricevuto come parametro.
     * 
     * @param o l'oggetto la cui situazione si vuole visualizzare.
     */
    public OrologioApplet(Orologio o) {
        this.o = o;
    }

    /**
     * Questo metodo disegna l'orologio in base all'ora
     * 		rappresentata dall'oggetto orologio.
     * <p>
     * 	Le lancette delle ore e dei minuti sono triangoli; la lancetta dei
     * 	secondi &egrave; una linea rossa. Dalla mezz'ora in poi la lancetta
     * 	delle ore viene spostata di mezza tacca verso l'ora successiva.
     * </p>
     * 
     * 	 
     */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The dial image is loaded on every paint and drawn at the origin. All hands are drawn
        // around the centre (75, 75).
        URL imageURL = OrologioApplet.class.getResource("images/Orologio.PNG");
        
        ImageIcon sfondo = new ImageIcon(imageURL);
        // Immagine del quadrante
        g2.drawImage(sfondo.getImage(),0,0,this);
        
        // One step of 2π/60 serves both seconds and minutes. Hours use 2π/24 doubled, i.e. 2π/12
        // per hour, so hours 13 and 1 point the same way.
        double unit = (2 * Math.PI) / 60;
        double oreUnit = (2 * Math.PI) / 24;
        // Subtracting π/2 puts 0 at the top, because screen y grows downward. At 15 seconds the
        // angle is 0 and the tip lands at (125, 75).
        int secX = (int) (75.0 + 50.0 * Math.cos(unit * o.secondi() - Math.PI / 2));
        int secY = (int) (75.0 + 50.0 * Math.sin(unit * o.secondi() - Math.PI / 2));

        int[] minX = new int[3];
        int[] minY = new int[3];
        int[] oreX = new int[3];
        int[] oreY = new int[3];

        minX[0] = (int) (75.0 + 55.0 * Math.cos(unit * o.minuti() - Math.PI / 2));
        minY[0] = (int) (75.0 + 55.0 * Math.sin(unit * o.minuti() - Math.PI / 2));
        // The two base corners lie 5 pixels either side of the centre, perpendicular to the hand,
        // giving a triangle 10 pixels wide.
        minX[1] = (int) (75.0 + 5.0 * Math.cos(unit * o.minuti()));
        minY[1] = (int) (75.0 + 5.0 * Math.sin(unit * o.minuti()));
        minX[2] = (int) (75.0 + 5.0 * Math.cos(unit * o.minuti() + Math.PI));
        minY[2] = (int) (75.0 + 5.0 * Math.sin(unit * o.minuti() + Math.PI));

        if (o.minuti() < 30) {
            oreX[0] = (int) (75.0 + 40.0 * Math.cos(2 * o.ore() * oreUnit - Math.PI / 2));
            oreY[0] = (int) (75.0 + 40.0 * Math.sin(2 * o.ore() * oreUnit - Math.PI / 2));
            oreX[1] = (int) (75.0 + 5.0 * Math.cos(2 * o.ore() * oreUnit));
            oreY[1] = (int) (75.0 + 5.0 * Math.sin(2 * o.ore() * oreUnit));
            oreX[2] = (int) (75.0 + 5.0 * Math.cos(2 * o.ore() * oreUnit + Math.PI));
            oreY[2] = (int) (75.0 + 5.0 * Math.sin(2 * o.ore() * oreUnit + Math.PI));
        } else {
            // From minute 30 the hour hand advances by 2π/24, which is half of the 2π/12
            // between hours.
            oreX[0] = (int) (75.0 + 40.0 * Math.cos((2 * o.ore() + 1) * oreUnit - Math.PI / 2));
            oreY[0] = (int) (75.0 + 40.0 * Math.sin((2 * o.ore() + 1) * oreUnit - Math.PI / 2));
            oreX[1] = (int) (75.0 + 5.0 * Math.cos((2 * o.ore() + 1) * oreUnit));
            oreY[1] = (int) (75.0 + 5.0 * Math.sin((2 * o.ore() + 1) * oreUnit));
            oreX[2] = (int) (75.0 + 5.0 * Math.cos((2 * o.ore() + 1) * oreUnit + Math.PI));
            oreY[2] = (int) (75.0 + 5.0 * Math.sin((2 * o.ore() + 1) * oreUnit + Math.PI));
        }

        // Disegnare gli elementi singoli...
        // Il cerchio centrale.
        g2.fillOval(70, 70, 10, 10);
        // La lancetta delle ore.
        g2.fillPolygon(oreX, oreY, 3);
        // La lancetta dei minuti.
        g2.fillPolygon(minX, minY, 3);
        // Ora la lancetta dei secondi, rossa e
        // con uno spessore più marcato.
        g2.setColor(Color.red);
        //CERCHIETTO ROSSO
        g2.fillOval(73, 73, 5, 5);
        //SPESSORE LINEA DEI SECONDI
        g2.setStroke(new BasicStroke(2.0f));
        g2.drawLine(75, 75, secX, secY);

    }

}
