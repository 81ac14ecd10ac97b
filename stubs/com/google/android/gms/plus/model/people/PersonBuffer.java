// Stand-in for Google Play services' com.google.android.gms.plus.model.people.PersonBuffer: the
// people a load gave; it can't be read after close().
package com.google.android.gms.plus.model.people;

public class PersonBuffer {
	private Person[] people;

	public PersonBuffer(Person[] people) {
		this.people = people;
	}

	public int getCount() {
		return people == null ? 0 : people.length;
	}

	public Person get(int position) {
		if (people == null) {
			throw new IllegalStateException("buffer is closed");
		}
		return people[position];
	}

	public void close() {
		people = null;
	}
}
