/*
 * Maps the integer application codes to concrete internal frames, icon paths and descriptions, and
 * gives those frames default hooks. istanzia builds a window for a code, passing a data-file path
 * only to the types that take one; the icon and description lookups use the same codes. nomiBox
 * keeps that order, so a combo-box index can be passed straight in. Every lookup returns null for
 * an unknown code.
 */
package ZenbeRex;

import javax.swing.JInternalFrame;

public class ApplicazioneBacheca extends JInternalFrame{

    private static final long serialVersionUID = 1L;
    /**
     * Identificatore per l'agenda
     */
    public static final int AGENDA = 0;
    public static final int BIORITMO = 1;
    public static final int CALENDARIO = 2;
    public static final int OROLOGIO = 3;
    public static final int POSTIT = 4;
    public static final int SALVADANAIO = 5;
    public static final int TRIS = 6;
    /**
     * Counts the codes 0 to 6, so arrays sized by it have one slot per application type.
     */
    public static final int NUM_APPL = 7;
    
    /**
     * Positions must match the constants, e.g. index 4, "Post It", is POSTIT.
     */
    public static final String[] nomiBox = {"Agenda","Bioritmo","Calendario","Orologio","Post It","Salvadanaio", "Tris"};
    
    public ApplicazioneBacheca(String titolo,boolean ridimensionabile,boolean chiudibile,boolean massimizzabile,boolean iconificabile){
        super(titolo,ridimensionabile,chiudibile,massimizzabile,iconificabile);
    }
    
    /**
     * CalendarioGUI, OrologioGUI and TrisGUI get no path; codes outside 0 to 6 fall through to
     * null.
     */
    public static ApplicazioneBacheca istanzia(int tipo,String path){
        switch(tipo){
        case AGENDA:
            return new AgendaGUI(path);
        case BIORITMO:
            return new BioritmoGUI(path);
        case CALENDARIO:
            return new CalendarioGUI();
        case OROLOGIO:
            return new OrologioGUI();
        case POSTIT:
            return new PostItGUI(path);
        case SALVADANAIO:
        	return new SalvadanaioGUI(path);
        case TRIS:
        	return new TrisGUI();
        }
        return null;
    }
    
    /**
     * Resolved with Bacheca.class.getResource, so the paths are relative to the ZenbeRex package.
     */
    public static final String iconaIdentificatore(int indice){
        switch(indice){
        case AGENDA:
            return "images/AgendaIcona.gif";
        case BIORITMO:
            return "images/BioritmoIcona.jpg";
        case CALENDARIO:
            return "images/CalendarioIcona.gif";
        case OROLOGIO:
            return "images/OrologioIcona.PNG";
        case POSTIT:
            return "images/PostItIcona.gif";
        case SALVADANAIO:
        	return "images/SalvadanaioIcona.PNG";
        case TRIS:
        	return "images/TrisIcona.gif";
        }
        return null;
    }
    
    public static String descrizioneIdentificatore(int indice){
        switch(indice){
        case AGENDA:
            return "Registrate i vostri appuntamenti settimanali";
        case BIORITMO:
            return "Una previsione della condizione fisica, emotiva ed intellettiva";
        case CALENDARIO:
            return "Un piccolo calendario da tenere sott'occhio";
        case OROLOGIO:
            return "Che ore sono? Vi risponde la bacheca...";
        case POSTIT:
            return "Un foglietto virtuale su cui scrivere degli appunti";
        case SALVADANAIO:
        	return "Tenete sotto controllo la vostra situazione finanziaria";
        case TRIS:
        	return"Giocate contro il computer una bella partita!!!";
        }
        return null;
    }

    /**
     * Default -1 matches no code, so istanzia would return null if it were given this value.
     */
    public int id() {
        return -1;
    }

    /**
     * Default does nothing; types that store data can override it to write their file.
     */
    public void salvaDati() {
    }
}
