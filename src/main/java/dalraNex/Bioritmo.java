package dalraNex;

import java.util.Calendar;
import java.util.Date;

/**
 * Questa classe <code>Bioritmo</code> offre una semplice capacita' di calcolare il livello bioritmico in percentuale tra 0 e 100 di un utente in una certa giornata posteriore alla data di nascita.
 *         
 */


public class Bioritmo
{
	private final static int PERIODOFISICO=23;
	private final static int PERIODOEMOTIVO=28;
	private final static int PERIODOINTELLETTIVO=33;
	
	/**
	 * Each table has one entry per day of its period (23, 28 and 33 entries). Each starts at 50 on
	 * day 0, the birth date, and its values run from 0 to 100.
	 */
	private static final short fisico[] = {50,63,75,86,93,98,100,97,90,81,69,56,43,30,18,10,3,0,1,6,13,24,37};
	private static final short intellettivo[] = {50,59,68,77,84,90,95,98,100,99,97,93,87,80,72,64,54,45,36,27,19,12,7,3,1,0,1,5,10,15,23,31,41};
	private static final short emotivo[] = {50,61,71,81,89,95,98,100,98,95,89,81,71,61,50,39,28,19,11,5,2,0,2,5,11,19,28,39};
	
	private int giornoN;
	private int meseN;
	private int annoN;
	/**
	 * Holds the birth date's day count from numeroGiorni. Only differences from it are used.
	 */
	private int diff;
	
	
	/**
	 * Funzione costruttore, gli argomenti signficano rispettivamente il giorno, il mese(Gennaio=1 ad Dicembre=12) 
	 * e l'anno in cifre complete.
	 */
	public Bioritmo(int giorno, int mese, int anno)
	{
		// The month must be 1..12, and the day must not exceed the month's upper bound. In this
		// constructor February is capped at 29.
		if((mese > 12)||(mese < 1)) throw new IllegalArgumentException();
		if(mese == 2){
		    if(giorno > 29) throw new IllegalArgumentException();}
		if(mese == 11 || mese == 4 || mese == 6 || mese == 9){
		    if(giorno > 30) throw new IllegalArgumentException();}
		else {if(giorno > 31) throw new IllegalArgumentException();}
		
	    giornoN = giorno;
	    meseN = mese;
	    annoN = anno;
	    diff = numeroGiorni(giornoN,meseN,annoN);
	    
	}
	/**
	 * Permette di cambiare le condizioni di nascita. 
	 */
	public void cambiaDataNascita(int giorno, int mese, int anno)
	{
	    // A leap year is divisible by 4 but not by 100, or divisible by 400. For example, 2000
	    // allows February 29 but 1900 allows only 28.
	    if(mese == 2){
	        boolean bisestile = (((anno%4)==0) && ((anno%100)!=0)) || ((anno%400)==0);
	        if(bisestile){if(giorno > 29) throw new IllegalArgumentException();}
	        else {if(giorno > 28) throw new IllegalArgumentException();}}
	    if((mese > 12)||(mese < 1)) throw new IllegalArgumentException();
		if(mese == 28){
		    if(giorno > 29) throw new IllegalArgumentException();}
		if(mese == 11 || mese == 4 || mese == 6 || mese == 9){
		    if(giorno > 30) throw new IllegalArgumentException();}
		else {if(giorno > 31) throw new IllegalArgumentException();}
	    
	    // The fields change only after every check has passed, so a rejected date keeps the
	    // previous birth date.
	    giornoN = giorno;
	    meseN = mese;
	    annoN = anno;
	    diff = numeroGiorni(giornoN,meseN,annoN);
	}
	
	/**
	 * Dopo aver impostato le caratteristiche di nascita evidenzia il livello bioritmico fisico alla data di oggi.
	 * Ritorna un intero da 0 a 100.
	 */
	public int calcolaFisico()
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH parte da 0, numeroGiorni vuole il mese da 1 a 12
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		// Days since birth modulo the period picks the table entry. For example, 30 days after
		// birth gives 30%23=7, which is the value 97.
		int indice = (oggi-diff)%PERIODOFISICO;
	    return(fisico[indice]);
	}
	
	/**
	 * Dopo aver impostato le caratteristiche di nascita evidenzia il livello bioritmico emotivo alla data di oggi.
	 * Ritorna un intero da 0 a 100.
	 */
	public int calcolaEmotivo()
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		int indice = (oggi-diff)%PERIODOEMOTIVO;
	    return(emotivo[indice]);
	}
	
	/**
	 * Dopo aver impostato le caratteristiche di nascita evidenzia il livello bioritmico intellettivo alla data di oggi.
	 * Ritorna un intero da 0 a 100.
	 */
	public int calcolaIntellettivo()
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		int indice = (oggi-diff)%PERIODOINTELLETTIVO;
	    return(intellettivo[indice]);
	}

	/* 
	 * Funzione privata che calcola il numero di giorni passati da una data definita, utile per il calcolo di differenza.
	 */
	private int numeroGiorni(int giorno, int mese, int anno)
	{
	    // January and February are counted as months 13 and 14 of the previous year, so a leap day
	    // falls at the end of the counted year.
	    if (mese < 3) {
	        anno--;
	        mese += 12;
	    }
	    int a = anno/100;
	    int b = 2-a + a/4;
	    int numero = 36525 * (anno+4716) / 100 + 306001 * (mese+1) / 10000 +
	    giorno+b-1524;
	    return numero;
	}
	/**
	 * Permette di conoscere l'andamento di un bioritmo fisico per un certo numero di valori successivi nel tempo.
	 * Il numero intero di valori successivi va definito con la variabile offset. Nel caso in cui sia un valore dispari si ritorna un valore inferiore.
	 * Il valore viene ritornato come un vettore di interi. 
	 */
	public int[] offsetFisico(int offset)
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		int indice = (oggi-diff)%PERIODOFISICO;
		// The window is centred on today, with half of the values before it. For example, with
		// index 2 and offset 10, start is -3 and the first value is fisico[20].
		int start = (indice-(offset/2))%PERIODOFISICO;
		// An odd offset loses one value, but start was already computed from the original offset,
		// so an offset of 11 returns 10 values. An offset of 0 gives an empty array, and a
		// negative offset makes the allocation throw NegativeArraySizeException.
		if((offset%2)!=0) offset--;
		int toReturn[] = new int[offset];
		for(int i=0;i<toReturn.length;i++){
		    // Adding the period keeps the index non-negative while start is negative.
		    toReturn[i]=fisico[((PERIODOFISICO+(i+start)))%PERIODOFISICO];
		}
		return(toReturn);
	}
	
	/**
	 * Permette di conoscere l'andamento di un bioritmo emotivo per un certo numero di valori successivi nel tempo.
	 * Il numero intero di valori successivi va definito con la variabile offset. Nel caso in cui sia un valore dispari si ritorna un valore inferiore.
	 * Il valore viene ritornato come un vettore di interi. 
	 */
	public int[] offsetEmotivo(int offset)
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		int indice = (oggi-diff)%PERIODOEMOTIVO;
		int start = (indice-(offset/2))%PERIODOEMOTIVO;
		if((offset%2)!=0) offset--;
		int toReturn[] = new int[offset];
		for(int i=0;i<toReturn.length;i++){
		    toReturn[i]=emotivo[((PERIODOEMOTIVO+(i+start)))%PERIODOEMOTIVO];
		}
		return(toReturn);
	}
		
	/**
	 * Permette di conoscere l'andamento di un bioritmo intellettivo per un certo numero di valori successivi nel tempo.
	 * Il numero intero di valori successivi va definito con la variabile offset.
	 * Il valore viene ritornato come un vettore di interi. 
	 */
	public int[] offsetIntellettivo(int offset)
	{
	    Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno,mese,anno);
		int indice = (oggi-diff)%PERIODOINTELLETTIVO;
		int start = (indice-(offset/2))%PERIODOINTELLETTIVO;
		// Unlike the physical and emotional versions, an odd offset is kept here as it is.
		int toReturn[] = new int[offset];
		for(int i=0;i<toReturn.length;i++){
		    toReturn[i]=intellettivo[((PERIODOINTELLETTIVO+(i+start)))%PERIODOINTELLETTIVO];
		}
		return(toReturn);
	}

	/**
	 * Permette di recuperare il giorno di nascita impostato.
	 */
	public int giornoNascita()
	{
	    return(giornoN);
	}

	/**
	 * Permette di recuperare il mese di nascita impostato.
	 */
	public int meseNascita()
	{
	    return(meseN);
	}
	
	/**
	 * Permette di recuperare l'anno di nascita impostato.
	 */
	public int annoNascita()
	{
	    return(annoN);
	}
}
