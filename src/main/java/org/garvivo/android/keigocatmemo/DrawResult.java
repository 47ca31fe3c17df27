/*
 * Result of one draw: whether something was won, its kind and index.
 */
package org.garvivo.android.keigocatmemo;

public class DrawResult
{
	public boolean awarded = false;		//くじ引きで抽選された？
	public int kind = 0;					//シールかキャラクタか？（1〜2）
	public int index = -1;				//何番目のシール／キャラクタなのか？
}
