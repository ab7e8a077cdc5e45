/*
 * Piggy bank keeping a running balance and a ring buffer of the last numeroMovimenti movements
 * with their descriptions. Deposits are stored as positive amounts and withdrawals as negative.
 * When the buffer is full, each new movement overwrites the oldest one, while the balance still
 * counts every movement.
 */
package dalraNex;

public class Salvadanaio {
	private int movimenti[];
	private String descrizioni[];
	/**
	 * Index of the next slot to write, which once the buffer has wrapped is also the oldest entry.
	 */
	private int lru;  //riferisce all'elemento più vecchio
	private int saldo = 0;
	
	
	public Salvadanaio(int numeroMovimenti){
		movimenti = new int[numeroMovimenti];
		descrizioni = new String[numeroMovimenti];
		lru = 0;
	}
	
	public Salvadanaio(int saldo, int numeroMovimenti){
		movimenti = new int[numeroMovimenti];
		descrizioni = new String[numeroMovimenti];
		lru = 0;
		deposita(saldo, "Somma iniziale");
	}
	
	public void deposita(int ammontare, String descrizione) {
		saldo += ammontare;
		movimenti[lru] = ammontare;
		descrizioni[lru] = descrizione;
		lru = (lru+1)%movimenti.length;
	}
	public void preleva(int ammontare, String descrizione) {
		saldo -= ammontare;
		movimenti[lru] = -ammontare;
		descrizioni[lru] = descrizione;
		lru = (lru+1)%movimenti.length;
	}
	
	/**
	 * Walks oldest to newest from lru and skips slots holding 0, which covers both unused slots
	 * and zero-amount movements.
	 */
	public String listaMovimenti(){
		String daRestituire = "";
		for (int i = 0; i < movimenti.length; i++){
			if (movimenti[(lru+i)%movimenti.length] != 0){
				daRestituire += movimenti[(lru+i)%movimenti.length] + "\t" + descrizioni[(lru+i)%descrizioni.length] + '\n';
			}
		}
		return daRestituire;
	}
	
	public int leggiSaldo(){
		return saldo;
	}
	
	/**
	 * Copy ordered oldest to newest, unused slots included as 0.
	 */
	public int[] leggiMovimenti(){
		int[] daRestituire = new int[movimenti.length];
		for (int i = 0; i < movimenti.length; i++){
			daRestituire[i] = movimenti[(lru+i)%movimenti.length];
		}
		return daRestituire;
	}
	
	public String[] leggiDescrizioni(){
		String[] daRestituire = new String[descrizioni.length];
		for (int i = 0; i < descrizioni.length; i++){
			daRestituire[i] = descrizioni[(lru+i)%descrizioni.length];
		}
		return daRestituire;
	}

	/**
	 * Ten movements into five slots: only withdrawals 4 to 8 remain listed, while the balance is
	 * 5000 - 900 = 4100.
	 */
	public static void main(String[] args){
		Salvadanaio s = new Salvadanaio(5000, 5);
		for (int i = 0; i < 9; i++){
			s.preleva(100, "prelievo " + i);
		}
		System.out.println(s.listaMovimenti());
	}
}
