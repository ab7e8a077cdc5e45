package dalraNex;

/**
 * Cells 0-8 are in row-major order. X is 1 and O is -1, so a full line sums to 3 or -3.
 */
public class Tris {
	public static final int X = 1;
	public static final int O = -1;
	public static final int VUOTO = 0;
	private int[] matrice = new int[9];
	/**
	 * Static bonus per cell: 3 for the centre, 2 for corners, 1 for edges.
	 */
	private static final int[] euristica = {2, 1, 2, 1, 3, 1, 2, 1, 2};
	
	public Tris(){
		for (int i = 0; i < matrice.length; i++){
			matrice[i] = VUOTO;
		}
	}
	
	public void scriviMatrice() {
		for (int i = 0; i < matrice.length; i++){
			switch (matrice[i]){
				case O :
					System.out.print("O ");
					break;
				case VUOTO :
					System.out.print("- ");
					break;
				case X :
					System.out.print("X ");
					break;
			}
			if (i == 2 || i == 5 || i == 8)
				System.out.println("");
		}
	}
	
	/**
	 * casella must be 0-8, otherwise the array access throws.
	 */
	public boolean marcaCasella(int giocatore, int casella) {
		if (! ((giocatore == X) || (giocatore == O)))
			return false;
		if (matrice[casella] != VUOTO)
			return false;
		matrice[casella] = giocatore;
		return true;
	}
	
	/**
	 * selettore della mossa per il giocatore indicato: sceglie la casella
	 * con la valutazione piu' alta
	 */
	public int selezionaMossa(int giocatore) {
		// -200 is below every score the search returns, so the first empty cell always beats it.
		int max = -200;
		int mossa = -1;
		for (int i = 0; i < matrice.length; i++){
			if (matrice[i] == VUOTO){
				if (mossa == -1)  //serve per evitare di restituire -1
					mossa = i;
				// The move is tried on the real board and undone before the next cell.
				matrice[i] = giocatore;
				if (controllaVittoria(giocatore)){  //mossa vincente
					matrice[i] = VUOTO;
					return i;
				}
				int valore = valutaMossa(giocatore);
				valore += euristica[i];
				matrice[i] = VUOTO;
				if (valore > max){
					max = valore;
					mossa = i;
				}
			}
		}
		return mossa;
	}
	
	/**
	 * restituisce la valutazione della mossa eseguita tramite ricerca
	 */
	private int valutaMossa(int giocatore) {
		// Each level plays the other side, keeps that side's best score and returns it negated,
		// as seen by the side that has just moved.
		int max = -200;
		for (int i = 0; i < matrice.length; i++){
			if (matrice[i] == VUOTO){
				matrice[i] = -giocatore;  //incosueto, ma al livello successivo deve valutare come se fosse l'avversario
				if (controllaVittoria(-giocatore)){  //vittoria dell'avversario
					matrice[i] = VUOTO;  //metto a posto la matrice (attenzione!)
					// -128 marks a position where the opponent wins with its next move.
					return Byte.MIN_VALUE;
				}
				//al livello avversario si cercano i massimi
				int valore = valutaMossa(-giocatore);
				/*
				 * la valutazione è normalizzata in modo da dare peso peggiore alle mosse
				 * più in avanti
				 */
				valore = (valore + euristica[i])/2;  //tolgo peso: e' il punteggio dell'avversario
				matrice[i] = VUOTO;
				if (valore > max){
					max = valore;
				}
			}
		}
		// No empty cell was left, so the board is full and scores as a draw.
		if (max == -200){  //caso di patta
			return 0;
		} else {
			return -max;  //inverto il peso in quanto avversario
		}
	}

	public boolean controllaVittoria(int giocatore) {
		//aggiustare: non è un controllo ottimizzato deve controllare solo l'effettiva possibilità di vittoria
		int r1 = matrice[0] + matrice[1] + matrice[2];
		int r2 = matrice[3] + matrice[4] + matrice[5];
		int r3 = matrice[6] + matrice[7] + matrice[8];
		int c1 = matrice[0] + matrice[3] + matrice[6];
		int c2 = matrice[1] + matrice[4] + matrice[7];
		int c3 = matrice[2] + matrice[5] + matrice[8];
		int o1 = matrice[0] + matrice[4] + matrice[8];
		int o2 = matrice[2] + matrice[4] + matrice[6];
		// A sum of 3 needs three X cells, and a sum of -3 needs three O cells.
		if (giocatore > 0 && (r1 == 3 || r2 == 3 || r3 == 3 || 
					c1 == 3 || c2 == 3 || c3 == 3 ||
					o1 == 3 || o2 == 3)){
			return true;
		}
		if (giocatore < 0 && (r1 == -3 || r2 == -3 || r3 == -3 || 
				c1 == -3 || c2 == -3 || c3 == -3 ||
				o1 == -3 || o2 == -3)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the live array, so writes to it change the board.
	 */
	public int[] leggiMatrice(){
		return matrice;
	}

	public void reset() {
		for (int i = 0; i < matrice.length; i++){
			matrice[i] = VUOTO;
		}
	}

}
