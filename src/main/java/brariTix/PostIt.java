package brariTix;

import java.io.Serializable;

/**
 * Post-It
 * 
 */
public class PostIt implements Serializable {
    private static final long serialVersionUID = 1584876826098107242L;
    private String testo;
    
	/**
	 * testo may be null here; lunghezza then throws NullPointerException until scrivi sets a
	 * non-null note.
	 */
	public PostIt(String testo) {
	    this.testo = testo;
	}
	
	/**
	 * @return (reference to) the note
	 */
	public String leggi() {
	    return this.testo;
	}
	
	/**
	 * It writes a new note
	 * @param <code>testo<code> is (reference to) the note
	 * @pre (testo != null)
	 * @post (this.testo == testo)
	 */
	public void scrivi(String testo) {
	    this.testo = testo;
	}
	
	/**
	 * @return the length of the note
	 */
	public int lunghezza() {
	    // Requires testo non-null.
	    return testo.length();
	}
}
