package dalraNex;

/**
 * Questo oggetto <code>Appuntamento</code> rappresenta un appuntamento con tipo, inizio, durata e descrizione.
 */


public class Appuntamento
{
	/*
	 * tipo dell'appuntamento
	 */
	public byte tipo;
	/*
	 * durata espressa in mezzore
	 */
	public byte durata;
	/*
	 * inizio appuntamento espresso in mezzore
	 */
	public byte inizio;
	/*
	 * descrizione dell'appuntamento
	 */
	String descrizione;
	/*
	 * costante che rappresenta la dimensione occupata da un appuntamento  
	 */
	public final static int DIMBYTES=23;
	/**
	 * costruttore
	 */
	public Appuntamento(byte tipo,byte inizio,byte durata,String descrizione)
		{
		// Byte fields hold -128..127, so an int cast to byte above 127 wraps to a negative value.
		// 127 half-hours is the largest duration that can be stored.
		this.tipo=tipo;
		this.durata=durata;
		this.inizio=inizio;
		this.descrizione=descrizione;
		}
	/**
	 * metodi semplici di lettura
	 */
	public int leggiTipo()
		{
		// Widening the byte to int keeps its sign.
		return(tipo);
		}
	public int leggiDurata()
		{
		return(durata);
		}
	public int leggiInizio()
		{
		return(inizio);
		}
	public String leggiDescrizione()
		{
		if(this==null)
			return("");
		return(descrizione);
		}
	/**
	 * metodi semplici per cambiamento di durata, tipo e descrizione
	 */
	public void cambiaDurata(byte durata)
		{
		this.durata=durata;
		}
	public void cambiaTipo(byte tipo)
		{
		this.tipo=tipo;
		}
	public void cambiaDescrizione(String descrizione)
		{
		this.descrizione=descrizione;
		}
}
