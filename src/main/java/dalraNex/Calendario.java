package dalraNex;

import java.util.Calendar;
import java.util.Date;

/**
 * Questa classe <code>Calendario</code> rappresenta la funzione del calendario attraverso la memorizzazione dei
 * numeri dei giorni del mese nell'interno di una tabella.
 * <p>
 * Funzioni supportate :
 * <ul>
 *   <li>rappresenta un determinato mese dato un anno e un mese (es. Maggio 2003,Gennaio 2221 )
 *   <li>rappresenta il mese corrente se nell'istanziare la classe "Calendario" non vengono specificati mese ne' anno
 *   <li>memorizza i valori numerici per i giorni del mese nella matrice di int[42] (vedi oltre)
 *  <li> fornisce la possibilita' di passare al mese seguente o al mese precedente 
 *  <li> fornisce la possibilita' di saltare di un anno (indietro ed avanti).
 * </ul>
 *   
 *         
 */

public class Calendario
{

    /**
     *  definisce i numeri dei mesi, corrispondendo ai numeri del calendario Java
     */
    private static final int GENNAIO=0;
    private static final int FEBBRAIO=1;
    private static final int MARZO=2;
    private static final int APRILE=3;
    private static final int MAGGIO=4;
    private static final int GIUGNO=5;
    private static final int LUGLIO=6;
    private static final int AGOSTO=7;
    private static final int SETTEMBRE=8;
    private static final int OTTOBRE=9;
    private static final int NOVEMBRE=10;
    private static final int DICEMBRE=11;
    /**
     *  definisce i giorni della settimana, corrispondendo ai numeri del 
     *  calendario Java 
     */
    private static final int LUNEDI=Calendar.MONDAY;
    private static final int MARTEDI=Calendar.TUESDAY;
    private static final int MERCOLEDI=Calendar.WEDNESDAY;
    private static final int GIOVEDI=Calendar.THURSDAY;
    private static final int VENERDI=Calendar.FRIDAY;
    private static final int SABATO=Calendar.SATURDAY;
    private static final int DOMENICA=Calendar.SUNDAY;
    
    /**
     * Questo oggetto del calendario rappresenta il mese e l'anno correnti; i numeri dei mesi vanno da 0 a 11,
     * 0 e' per il mese di gennaio, e i giorni da 1 a 31.
     */
    private Calendar c;
    /**
     * Questa tabella <code>matrice</code> memorizza il numero per i giorni del mese.
     * in questa tabella il giorno primo di un mese puo' essere in qualsiasi posizione da 1 a 7. Queste posizioni
     * cominciano col lunedi e continuano fino alla domenica.
     */
    private int[] matrice = new int[42];
    /**
     * Riempie la matrice <code>matrice</code> di la numerazione dei giorni
     * per un certi mese ed anno.
     */
    private void aggiornaMatrice(int mese, int anno)
        {
        
        // prima si mette a 0 le posizioni compiendo 
        for(int i=0; i<matrice.length; i++)
            matrice[i]=0;
        // ricevere il giorno della settimana del primo del mese
        int indice = c.get(Calendar.DAY_OF_WEEK);
        // convertire il giorno della settimana in una posizione a partire dal lunedi
        switch(indice)
            {
            // The weekday of c, which must already be on day 1 of the month, becomes a column
            // counted from Monday: Monday is 0 and Sunday is 6. For example, a month starting on a
            // Wednesday puts day 1 at matrice[2].
            case MARTEDI:
                {
                indice = 1;
                break;
                }
            case MERCOLEDI:
                {
                indice = 2;
                break;
                }
            case GIOVEDI:
                {
                indice = 3;
                break;
                }
            case VENERDI:
                {
                indice = 4;
                break;
                }
            case SABATO:
                {
                indice = 5;
                break;
                }
            case DOMENICA:
                {
                indice = 6;
                break;
                }
            case LUNEDI:
                {
                indice = 0;
                break;
                }
            }
        // Months have 30 days for April, June, September and November, 28 or 29 for February, and
        // 31 otherwise. The 42 cells are 6 weeks of 7, which covers the worst case: a 31-day month
        // starting on a Sunday ends at matrice[36].
        if(        mese==NOVEMBRE || 
        		mese==GIUGNO || 
        		mese==APRILE || 
				mese==SETTEMBRE)
            for(int j=0; j<30; j++)
                {
                matrice[j+indice] = j+1; 
                }
        else
            if(mese==FEBBRAIO)
                {
                boolean bisestile = (((anno%4)==0) && ((anno%100)!=0)) || ((anno%400)==0);
                int g=28;
                if(bisestile)
                    g+=1;
                
                for(int j=0; j<g; j++)
                    matrice[j+indice] = j+1; 
                
                }
            else
                for(int j=0; j<31; j++)
                    matrice[j+indice] = j+1; 
        }
    /**
     * costruttore con il corrente mese ed anno
     */
    public Calendario()
        {
        c = Calendar.getInstance();
        
        // recuperare il corrente mese e  l'anno
        // in sincronizzazione con l'orologio del sistema 
        c.setTime(new Date(System.currentTimeMillis()));
        
        int mese = c.get(Calendar.MONTH);
        int anno = c.get(Calendar.YEAR);

        // cominciamo al primo del mese
        c.set(Calendar.DAY_OF_MONTH, 1);
        
        // The weekday comes from c while the month length comes from mese and anno, so both must
        // name the same month.
        aggiornaMatrice(mese, anno);
        
        }
    /**
     * costruttore che definisce il mese e l'anno come argomenti
     */
    public Calendario(int mese, int anno)
        {
        c = Calendar.getInstance();
        // sincronizzazione con l'orologio del sistema 
        c.setTime(new Date(System.currentTimeMillis()));
        // YEAR, MONTH and day 1 are all set before any read, so a day of month such as 31 cannot
        // push a shorter target month into the next one. mese is 0-based, as in Calendar.
        c.set(Calendar.YEAR,anno);
        c.set(Calendar.MONTH,mese);
        // cominciamo al primo del mese
        c.set(Calendar.DAY_OF_MONTH, 1);
        
        aggiornaMatrice(mese, anno);
        
        }
    /**
     * Funzione che legge il corrente mese
     */
    public int leggiMese()
        {
        // The month is 0-based: January is 0.
        return c.get(Calendar.MONTH);
        }
    /**
     * Funzione che legge il corrente anno
     */
    public int leggiAnno()
        {
        return c.get(Calendar.YEAR);
        }
    /**
     * @return tabella di int di 42 occorrenze con 0 per indicare le posizioni prima dell'inizio o dopo la fine del mese
     */
    public int[] getMatrice()
        {
        // This returns the internal array itself, and later navigation rewrites that same array in
        // place.
        return(matrice);
        }

    /**
     * modificare la corrente viabile per raffigurare il mese seguente 
     */
    public boolean meseSuccessivo()
        {
        int mese = 0;
        // per il caso del numero del DICEMBRE, l'anno cambia
        int anno = c.get(Calendar.YEAR);

        // The day of month stays at 1 from the constructor, so changing MONTH never rolls over.
        // mese must end up naming the same month as c.
        switch(c.get(Calendar.MONTH))
            {
            case GENNAIO:
                {
                
                c.set(Calendar.MONTH,FEBBRAIO);
                mese = FEBBRAIO;
                
                break;
                }
            case FEBBRAIO:
                {
                
                c.set(Calendar.MONTH,MARZO);
                mese = MARZO;
                
                break;
                }
            case MARZO:
                {
                
                c.set(Calendar.MONTH,APRILE);
                mese = APRILE;
                
                break;
                }
            case APRILE:
                {
                c.set(Calendar.MONTH,MAGGIO);
                mese = MAGGIO;
                break;
                }
            case MAGGIO:
                {
                c.set(Calendar.MONTH,GIUGNO);
                mese = GIUGNO;
                break;
                }
            case GIUGNO:
                {
                c.set(Calendar.MONTH,LUGLIO);
                mese = LUGLIO;
                break;
                }
            case LUGLIO:
                {
                c.set(Calendar.MONTH,AGOSTO);
                mese = AGOSTO;
                break;
                }
            case AGOSTO:
                {
                c.set(Calendar.MONTH,SETTEMBRE);
                mese = SETTEMBRE;
                break;
                }
            case SETTEMBRE:
                {
                c.set(Calendar.MONTH,OTTOBRE);
                mese = OTTOBRE;
                break;
                }
            case OTTOBRE:
                {
                c.set(Calendar.MONTH,NOVEMBRE);
                mese = NOVEMBRE;
                break;
                }
            case NOVEMBRE:
                {
                c.set(Calendar.MONTH,DICEMBRE);
                mese = DICEMBRE;
                break;
                }
            case DICEMBRE:
                {
                c.set(Calendar.MONTH,GENNAIO);
                // si passa all'anno successivo 
                c.set(Calendar.YEAR,++anno);
                mese = GENNAIO;
                break;
                }
            }
        aggiornaMatrice(mese, anno);
        // This method always returns true.
        return true;

        }
    /**
     * modificare la corrente viabile per raffigurare il mese precedente 
     */
    public boolean mesePrecedente()
        {
        int mese = 0;
        // per il caso del numero del GENNAIO, l'anno cambia
        int anno = c.get(Calendar.YEAR);

        switch(c.get(Calendar.MONTH))
            {
            case GENNAIO:
                {
                c.set(Calendar.MONTH,DICEMBRE);
                // si passa all'anno precedente 
                anno--;
                c.set(Calendar.YEAR,anno);
                mese = DICEMBRE;
                break;
                }
            case FEBBRAIO:
                {
                c.set(Calendar.MONTH,GENNAIO);
                mese = GENNAIO;
                break;
                }
            case MARZO:
                {
                
                c.set(Calendar.MONTH,FEBBRAIO);
                mese = FEBBRAIO;
                
                break;
                }
            case APRILE:
                {
                
                c.set(Calendar.MONTH,MARZO);
                mese = MARZO;
                
                break;
                }
            case MAGGIO:
                {
                
                c.set(Calendar.MONTH,APRILE);
                mese = APRILE;
                
                break;
                }
            case GIUGNO:
                {
                c.set(Calendar.MONTH,MAGGIO);
                mese = MAGGIO;
                break;
                }
            case LUGLIO:
                {
                c.set(Calendar.MONTH,GIUGNO);
                mese = GIUGNO;
                break;
                }
            case AGOSTO:
                {
                c.set(Calendar.MONTH,LUGLIO);
                mese = LUGLIO;
                break;
                }
            case SETTEMBRE:
                {
                c.set(Calendar.MONTH,AGOSTO);
                mese = AGOSTO;
                break;
                }
            case OTTOBRE:
                {
                c.set(Calendar.MONTH,SETTEMBRE);
                mese = SETTEMBRE;
                break;
                }
            case NOVEMBRE:
                {
                c.set(Calendar.MONTH,OTTOBRE);
                mese = OTTOBRE;
                break;
                }
            case DICEMBRE:
                {
                c.set(Calendar.MONTH,NOVEMBRE);
                mese = NOVEMBRE;
                break;
                }
            }
        aggiornaMatrice(mese, anno);
        return true;

        }
    /**
     * modificare la corrente viabile per raffigurare l'anno seguente
     */
    public void annoSuccessivo()
        {
        c.set(Calendar.YEAR,c.get(Calendar.YEAR)+1);
        // The month is kept, and because the day is 1, moving from a leap year to a non-leap one
        // does not shift February.
        aggiornaMatrice(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }
    /**
     * modificare la corrente viabile per raffigurare l'anno precedente
     */
    public void annoPrecedente()
        {
        c.set(Calendar.YEAR,c.get(Calendar.YEAR)-1);
        aggiornaMatrice(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }
    /**
     * funzione statica che legge la stringa di corrispondenza a un mese
     */
    public static String nomeMese(int mese)
        {
        // The month is 0-based, as in Calendar, and any value outside 0..11 returns null.
        switch(mese)
        {
        case GENNAIO:
            {
            return "Gennaio";
            }
        case FEBBRAIO:
            {
            return "Febbraio";
            }
        case MARZO:
            {
            return "Marzo";
            }
        case APRILE:
            {
            return "Aprile";
            }
        case MAGGIO:
            {
            return "Maggio";
            }
        case GIUGNO:
            {
            return "Giugno";
            }
        case LUGLIO:
            {
            return "Luglio";
            }
        case AGOSTO:
            {
            return "Agosto";
            }
        case SETTEMBRE:
            {
            return "Settembre";
            }
        case OTTOBRE:
            {
            return "Ottobre";
            }
        case NOVEMBRE:
            {
            return "Novembre";
            }
        case DICEMBRE:
            {
            return "Dicembre";
            }
        }
        return null;
        }
	public static void main(String[] args)
	    {
	    // This demo steps back six months, which lands in the previous year when it starts in June
	    // or earlier; for example, March goes back to September. It then prints the grid, with a
	    // blank for each empty cell.
	    Calendario calendario = new Calendario();
	    
	    calendario.mesePrecedente();
	    calendario.mesePrecedente();
	    calendario.mesePrecedente();
	    calendario.mesePrecedente();
	    calendario.mesePrecedente();
	    calendario.mesePrecedente();
	    int m[] = calendario.getMatrice();
	    System.out.println("numero dell'anno " + calendario.c.get(Calendar.YEAR));
	    for(int i=0; i<m.length; i++)
	        {
	        if((m[i]==0))
	            System.out.print(" ");
	        else
	            System.out.print("" + m[i] + " ");
	        if((i%7)==6)
	            System.out.println();
	        }
	    }
}
