package brariTix;

import java.io.Serializable;

/**
 * Lista degli appuntamenti di un giorno, ordinata per ora di inizio
 */
public class Giorno implements Serializable
{
	/**
	 * Changing this value makes previously serialized lists unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * head is public, and writing it directly bypasses the overlap check in insert.
	 */
	public Appuntamento head;
	private Giorno next;

	/**
	 * inizializza una lista vuota
	 */
	public Giorno()
	{
		head = null;
		next = null;
	}

	/**
	 * forza l'inserimento di un elemento nella lista, in base all'ora di
	 * inizio; se esiste gie' un impegno in quella fascia restituisce false;
	 * nullo non puo' essere inserito nella lista
	 */
	public boolean insert(Appuntamento a)
	{
		if (a == null)
		{
			return false; // elemento nullo
		}
		if (head == null)
		{
			head = a;
			return true; // primo elemento inserito
		}

		Giorno cur, prec = null;
		for (cur = this; (a.inizio > cur.head.inizio)
						 && (cur.next != null); prec = cur, cur = cur.next)
			; // trova il punto di insertimento
		if (a.inizio <= cur.head.inizio)
		{ // inserimento prima
			// Touching is allowed: an appointment starting at 3 and lasting 2 fits before one
			// starting at 5 but not at 4. The one before must also end by a's start.
			if ((a.inizio + a.durata) > cur.head.inizio
					|| (prec != null && prec.head.inizio + prec.head.durata > a.inizio))
			{
				return false; // incompatibilita' con impegno esistente
			}
			else
			{
				// The existing appointment moves into a new node, so the first node object that
				// callers hold never changes.
				Giorno g = new Giorno();
				g.head = cur.head;
				g.next = cur.next;
				cur.head = a;
				cur.next = g;
				return true;
			}
		}
		else
		{ // si inserisce dopo
			// si deve controllare in ambo i versi
			if (cur.head.inizio + cur.head.durata > a.inizio)
			{
				return false; // incompatibilita' con impegno esistente
			}
			else
			{
				Giorno g = new Giorno();
				g.head = a;
				cur.next = g;
				return true;
			}
		}
	}

	/*
	 * restituisce il prossimo appuntamento della lista
	 */
	public Giorno next()
	{
		return next;
	}

	public boolean remove(Appuntamento a)
	{
		if (a == null || head == null)
		{
			return false;
		}
		Giorno cur = this, prev = null;
		// Matches by start time only, not by identity or other fields.
		while ((cur.next != null) && !(a.inizio == cur.head.inizio))
		{
			prev = cur;
			cur = cur.next;
		}
		if (a.inizio == cur.head.inizio)
		{ // trovato
			if (prev == null)
			{ // rimuovere primo
				if (cur.next == null)
				{
					head = null; // non c'era oltre il primo
				}
				else
				{
					// Removing the first appointment pulls the second one forward instead of
					// unlinking the first node.
					cur.head = cur.next.head;
					cur.next.head = null; // aiuta il garbage collector
					cur.next = cur.next.next;
				}
			}
			else
			{ // non primo
				prev.next = cur.next;
				cur.head = null; // aiuta il garbage collector
			}
			return true;
		}
		else
		{
			return false; // non esiste nella lista
		}
	}

	public Appuntamento getAppuntamento()
	{
		return head;
	}

	/**
	 * Rebuilds the list by reinsertion. An appointment overlapping one already taken is dropped,
	 * so g1 wins conflicts with g2. The appointment objects are shared, not copied.
	 */
	public static Giorno Fondi(Giorno g1, Giorno g2)
	{
		Giorno ret = new Giorno();
		Giorno cur;
		for (cur = g1; cur != null; cur = cur.next)
		{
			ret.insert(cur.getAppuntamento());
		}
		for (cur = g2; cur != null; cur = cur.next)
		{
			ret.insert(cur.getAppuntamento());
		}
		return ret;
	}

	/**
	 * trasforma un lista in un vettore di bytes
	 */
	public byte[] toBytes()
	{
		// TODO Migliorare in caso di vuoto
		if (head == null)
		{
			// An empty list is encoded as the single byte -1, which the byte-array constructors
			// check.
			byte[] b = new byte[1];
			b[0] = -1;
			return b; // lista vuota al posto di null
		}
		Giorno cur = this;
		int count = 0;
		int dim = 0;
		while (cur != null)
		{
			// Each record is start, duration, type and length byte, followed by the description
			// bytes.
			dim += 4 + cur.head.descrizione.getBytes().length;
			cur = cur.next;
			count++;
		}
		cur = this;
		byte[] toReturn = new byte[dim];
		int offset = 0;
		for (int i = 0; i < count; i++)
		{
			toReturn[offset] = cur.head.inizio;
			toReturn[offset + 1] = cur.head.durata;
			toReturn[offset + 2] = cur.head.tipo;
			// The length byte holds the byte count of the description, as the reader expects.
			// Descriptions therefore need at most 127 bytes.
			byte[] des = cur.head.descrizione.getBytes();
			toReturn[offset + 3] = (byte) des.length;
			for (int j = 0; j < des.length; j++)
			{
				toReturn[offset + 4 + j] = des[j];
			}
			offset += 4 + des.length;
			cur = cur.next;
		}
		return toReturn;
	}

	/**
	 * costruisce una lista di appuntamenti partendo da un vettore
	 * di bytes
	 */
	public Giorno(byte[] b)
	{
		// TODO Migliorare in caso di vuoto
		if (b[0] == -1)
		{
			head = null;
			next = null;
		}
		else
		{
			byte inizio, durata, tipo, lung;
			String des;
			int offset = 0;
			for (int i = 0; i < b.length; i += offset)
			{
				inizio = b[i];
				durata = b[i + 1];
				tipo = b[i + 2];
				lung = b[i + 3];
				offset = 4 + lung;
				des = new String(b, i + 4, lung);
				Appuntamento a = new Appuntamento(tipo, inizio, durata, des);
				// Records go through insert, so overlapping ones are dropped without notice.
				insert(a);
			}
		}
	}

	/**
	 * Reads only the first length bytes, so b may be longer than the encoded data.
	 */
	public Giorno(byte[] b, int length)
	{
		if (b[0] == -1)
		{
			head = null;
			next = null;
		}
		else
		{
			byte inizio, durata, tipo, lung;
			String des;
			int offset = 0;
			for (int i = 0; i < length; i += offset)
			{
				inizio = b[i];
				durata = b[i + 1];
				tipo = b[i + 2];
				lung = b[i + 3];
				offset = 4 + lung;
				des = new String(b, i + 4, lung);
				Appuntamento a = new Appuntamento(tipo, inizio, durata, des);
				insert(a);
			}
		}
	}
}
