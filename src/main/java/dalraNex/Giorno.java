/*
 * Sorted singly linked list of appointments for one day, ordered by start. Each Giorno node holds
 * one appointment and a link, and the object the caller holds is itself the first node, so an
 * empty list is a node with a null head. insert keeps the order and refuses overlaps, and remove
 * drops the appointment with a matching start. toBytes and the byte-array constructors convert the
 * list to and from consecutive records.
 */
package dalraNex;

public class Giorno {
	private Appuntamento head;
	private Giorno next;
	
	public Giorno(){
		head = null;
		next = null;
	}
	
	public boolean insert(Appuntamento a){
		if (a == null){
			return false;
		}
		if (head == null){
			head = a;
			return true;
		}
		Giorno cur, prec = null;
		// Stops at the first node whose start is at least a's, or at the last node. prec trails
		// one node behind.
		for (cur = this; (a.inizio > cur.head.inizio) && (cur.next != null); prec = cur, cur = cur.next);
		if (a.inizio <= cur.head.inizio){
			// a must end by the time cur starts. One starting at 3 and lasting 2 ends at 5, so it
			// fits before a start of 5 but not before 4. The one before must end by a's start.
			if (a.inizio + a.durata > cur.head.inizio
					|| (prec != null && prec.head.inizio + prec.head.durata > a.inizio)){
				return false;
			}
			// Inserting before cur is done by moving cur's appointment into a new node after it
			// and putting a in cur. This keeps the first node the same object the caller holds.
			Giorno g = new Giorno();
			g.head = cur.head;
			g.next = cur.next;
			cur.head = a;
			cur.next = g;
			return true;
		}
		else{
			// Reached only when a starts after every appointment, so only the last one's end needs
			// checking.
			if (cur.head.inizio + cur.head.durata > a.inizio){
				return false;
			} 
			else {
				Giorno g = new Giorno();
				g.head = a;
				cur.next = g;
				return true;
			}
		}
	}
	
	public Giorno next(){
		return next;
	}
	
	public boolean remove(Appuntamento a){
		if (a == null || head == null){
			return false;
		}
		Giorno cur = this, prev = null;
		// Matches by start time, not by object identity, stopping at the match or at the last
		// node.
		while ((cur.next != null) && !(a.inizio == cur.head.inizio)){
			prev = cur;
			cur = cur.next;
		}
		if (a.inizio == cur.head.inizio){
			// The first node cannot be unlinked, so the second node's appointment is copied into
			// it and the second node is dropped.
			if (prev == null){
				if (cur.next == null){
					head = null;
				}
				else {
					cur.head = cur.next.head;
					cur.next.head = null;  //aiuta il garbage collector 
					cur.next = cur.next.next;
				}
			} 
			else{
				prev.next = cur.next;
				cur.head = null;  //aiuta il garbage collector
			}
			return true;
		}
		else{
			return false;
		}
	}
	
	public Appuntamento getAppuntamento(){
		return head;
	}
	
	public byte[] toBytes(){
		if (head == null){
			// An empty list gives null rather than an empty array.
			return null;
		}
		Giorno cur = this;
		int count = 0;
		int dim = 0;
		while (cur != null){
			// Each record is four header bytes (start, duration, type, description length)
			// followed by the description, so "prova1" takes 10 bytes. Sizes count the encoded
			// bytes, as the reader expects.
			dim += 4 + cur.head.descrizione.getBytes().length;
			cur = cur.next;
			count++;
		}
		cur = this;
		byte[] toReturn = new byte[dim];
		int offset = 0;
		for (int i = 0; i < count; i++){
			toReturn[offset] = cur.head.inizio;
			toReturn[offset+1] = cur.head.durata;
			toReturn[offset+2] = cur.head.tipo;
			byte[] des = cur.head.descrizione.getBytes();
			toReturn[offset+3] = (byte)des.length;
			for (int j = 0; j < des.length; j++){
				toReturn[offset+4+j] = des[j];
			}
			offset += 4 + des.length;
			cur = cur.next;
		}
		return toReturn;
	}
	
	public Giorno(byte[] b){
		byte inizio, durata, tipo, lung;
		String des;
		int offset = 0;
		// Each record advances the cursor by 4 plus its length byte, so a 10-byte "prova1" record
		// puts the next one at offset 10. Records go through insert, which re-sorts them and drops
		// overlaps. An empty array yields an empty list.
		for (int i = 0; i < b.length; i += offset){
			inizio = b[i];
			durata = b[i+1];
			tipo = b[i+2];
			lung = b[i+3];
			offset = 4 + lung;
			des = new String(b, i+4, lung);
			Appuntamento a = new Appuntamento(tipo, inizio, durata, des);
			insert(a);
		}
	}
	
	public Giorno(byte[] b, int length){
		byte inizio, durata, tipo, lung;
		String des;
		int offset = 0;
		// Reads only the first length bytes, so a buffer longer than the data can be passed.
		for (int i = 0; i < length; i += offset){
			inizio = b[i];
			durata = b[i+1];
			tipo = b[i+2];
			lung = b[i+3];
			offset = 4 + lung;
			des = new String(b, i+4, lung);
			Appuntamento a = new Appuntamento(tipo, inizio, durata, des);
			insert(a);
		}
	}
	
	/**
	 * Inserts starts 3, 1, 8 and 5, each lasting 1; the list orders them 1, 3, 5, 8. Both lines
	 * print the first three starts, before and after a byte round trip.
	 */
	public static void main(String[] args){
		Appuntamento a = new Appuntamento((byte)1, (byte)3, (byte)1, "prova1");
		Appuntamento b = new Appuntamento((byte)2, (byte)1, (byte)1, "prova2");
		Appuntamento c = new Appuntamento((byte)2, (byte)8, (byte)1, "prova3");
		Appuntamento d = new Appuntamento((byte)2, (byte)5, (byte)1, "prova4");
		Giorno g = new Giorno();
		System.out.println(g.insert(a));
		System.out.println(g.insert(b));
		System.out.println(g.insert(c));
		System.out.println(g.insert(d));
		System.out.println(g.head.inizio + " " + g.next.head.inizio + " " + g.next.next.head.inizio + " ");
		byte[] bytes = g.toBytes();
		g = new Giorno(bytes);
		System.out.println(g.head.inizio + " " + g.next.head.inizio + " " + g.next.next.head.inizio + " ");
	}

}
