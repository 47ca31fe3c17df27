/*
 * Mutable holder for one character's image resource and unlock flags.
 */
package org.garvivo.android.keigocatmemo;

class CharacterEntry
{
	public int resId = 0;
	public boolean enabled = false;
	public boolean isNew = false;
}
