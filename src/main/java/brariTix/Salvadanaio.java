package brariTix;

import java.io.Serializable;

/**
 * <PRE>
 * Abstract data type
 *     covers saldo:           int
 *     covers movimenti:       subrange [0, movimenti.length) -> int
 *     covers descrizioni:     subrange [0, descrizioni.length) -> String
 *     
 * Constraints on value
 *     ∀ i, 0 <= i < movimenti.length: movimenti[i] == deposito | movimenti[i] == -prelievo
 *                                     deposito >= 0  ∧  prelievo >= 0
 *                                     descrizioni[i] == descrizione
 *                                     
 * Constraints on typical use
 *     movimenti.length == descrizioni.length and
 *     movimenti.length and descrizioni.length don't change
 *     
 * Abstraction function
 *      saldo => nuovo_saldo(movimenti)
 *     
 * Initial value
 *     leggiSaldo()      --> 0
 *     leggiMovimenti    --> array of zeros
 *     leggiDescrizioni  --> array of null
 * </PRE>
 */
public class Salvadanaio implements Serializable {

	private static final long serialVersionUID = -6187830054229173599L;
	
	private int[] movimenti;
	private String[] descrizioni;
	private int saldo;
	/**
	 * Index of the next slot to overwrite. Once the buffer has wrapped, it is also the oldest
	 * movement.
	 */
	private int lru;
	
	/**
	 * numeroMovimenti must be at least 1, or the modulo in deposita and preleva throws
	 * ArithmeticException.
	 */
	public Salvadanaio(int numeroMovimenti) {
	    
	    saldo = 0;
	    
	    movimenti = new int[numeroMovimenti];
	    descrizioni = new String[numeroMovimenti];
	    lru = 0; // least recently used
	}
	
	public Salvadanaio(int saldo, int numeroMovimenti) {
	    this(numeroMovimenti);
	    // The initial sum takes one slot of the history like any other movement.
	    deposita(saldo, "Somma iniziale");
	}
	
	/**
	 * It adds <code>ammontare<code> to the actual saldo
	 * @param <code>ammontare<code> is the quantity that must be added
	 * @param <code>descrizione<code> is the description about the operation
	 * @pre <code>true<code>
	 * @post leggiSaldo()@post == leggiSaldo()@pre + ammontare
	 * 
	 */
	public void deposita(int ammontare, String descrizione) {
	    
	    // saldo keeps the full total even after old movements are overwritten.
	    saldo += ammontare;
	    movimenti[lru] = ammontare;
	    descrizioni[lru] = descrizione;
	    // Wraps lru back to 0, so the oldest movement is overwritten. Example: with length 5, lru
	    // 4 becomes 0.
	    lru = (lru + 1) % movimenti.length;
	    
	}
	
	/**
	 * it takes <code>ammontare<code> from the actual saldo
	 * @param <code>ammontare<code> is the quantity that must be taken
	 * @param <code>descrizione<code> is the descriprion about the operation
	 * @pre true
	 * @post leggiSaldo()@post == leggiSaldo()@pre - ammontare
	 * 
	 */
	public void preleva(int ammontare, String descrizione) {
	    
	    saldo -= ammontare;
	    movimenti[lru] = -ammontare;
	    descrizioni[lru] = descrizione;
	    lru = (lru + 1) % movimenti.length;
	}
	
	/**
	 * It returns a formatted (for print) list of movements
	 * @return the string formatted
	 * 
	 */
	public String listaMovimenti() {
	    
	    String daRestituire = "";
	    
	    int toAdd = 0;
	    
	    for(int i = 0; i < movimenti.length; i++) {
	        // Starting at lru lists the oldest first. Zero entries, both unused slots and zero
	        // amounts, are skipped.
	        if(movimenti[(lru + i) % movimenti.length] != 0) {
	            daRestituire += movimenti[(lru + i) % movimenti.length] + "\t" + descrizioni[(lru + i) % descrizioni.length] + '\n';

	        } else {
	            
	            toAdd++;
	        }
	    }
	    
	    // One blank line is added for each skipped entry, so the output always has
	    // movimenti.length lines.
	    for(int i = 0; i < toAdd; i++) {
	        daRestituire += '\n';
	    }
	    return daRestituire;
	}

	/**
	 * It reads the saldo
	 * @return saldo
	 * @remark this method causes no side-effects
	 * 
	 */
	public int leggiSaldo() {

	    return saldo;
	}
	
	/**
	 * It returns a copy of the movements, oldest first
	 * @return a copy of the movements
	 * @remark it causes no side-effects
	 * 
	 */
	public int[] leggiMovimenti() {
	    
	    int[] daRestituire = new int[movimenti.length];
	    
	    for(int i = 0; i < movimenti.length; i++) {
	        daRestituire[i] = movimenti[(lru + i) % movimenti.length];
	    }
	    
	    return daRestituire;
	}
	
	/**
	 * @return a copy of the descriptions, oldest first
	 * @remark cause no side-effects
	 * 
	 */
	public String[] leggiDescrizioni() {
	   
	    String[] daRestituire = new String[descrizioni.length];
	    for(int i = 0; i < descrizioni.length; i++) {
	        daRestituire[i] = descrizioni[(lru + i) % descrizioni.length];
	    }
	    return daRestituire;
	}
	
	// main for testing
	public static void main(String[] argv) {
	    
	    // After one deposit and nine withdrawals into 5 slots, only "prelievo 4" to "prelievo 8"
	    // remain, and saldo is 4100.
	    Salvadanaio s = new Salvadanaio(5000, 5);
	    
	    for(int i = 0; i < 9; i++ ) {
	        s.preleva(100, "prelievo " + i);
	    }
	    
	    System.out.println(s.listaMovimenti());
	}
}
