/*
 * Lists the model numbers of summoned items in four variants and picks one based on the holder's
 * soul and magic.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;

public enum MODELS {

	DETERMINATION_SWORD(2),
	PERBLADE(1, 8, 38, 50),
	SHIELD_PERBLADE(2, 5, 13, 16),
	WHIP_SWORD_REGULAR(17, 20, 35, 47),
	WHIP_SWORD_STRING(18, 21, 36, 48),
	WHIP_SWORD_BASE(19, 22, 37, 49),
	REAL_KNIFE(3),
	PER_KNIFE(7, 12, 41, 53),
	SNAKES(15, 16, 39, 51),
	BRAVERY_HAMMER(23, 24, 33, 45),
	J_DUAL_HAMMER(25, 26),
	B_DUAL_HAMMER(27, 28),
	RAPIER(4, 9, 34, 46),
	STRING_KNIFE(6, 11, 32, 44),
	KINDNESS_SHIELD(1, 4, 11, 14),
	SPIKE(13, 14, 40, 52),
	SCYTHE(30),
	KUMU_SPIKE(29),
	BRA_SPEAR(5, 10, 31, 43),
	JUST_BOW(1, 2, 3, 4),
	PERHELMET(4, 8, 3, 18),
	FIREBALL(6, 7, 17, 19),
	DRAINING_FIREBALL(9, 10, 17, 19),
	GREATSWORD(10),
	THROWABLE_SHIELD(6, 7, 11, 14),
	DET_SHIELD(3),
	KINETIC_SHIELD(8, 9, 12, 15),
	SOUL_SPEAR(42);


	/**
	 * Variants for plain holders, holders with inverted magic, and the partial and complete
	 * BeteNoireSoul states.
	 */
	private final int regular;
	private final int inverted;
	private final int betenoire_partial;
	private final int betenoire_fused;

	MODELS(int regular, int inverted, int betenoire_partial, int betenoire_fused) {
		this.regular = regular;
		this.inverted = inverted;
		this.betenoire_partial = betenoire_partial;
		this.betenoire_fused = betenoire_fused;
	}

	MODELS(int regular, int inverted) {
		// Bete noire holders get the regular model for items that list only two values.
		this(regular, inverted, regular, regular);
	}

	MODELS(int regular) {
		this(regular, regular, regular, regular);
	}

	public int getModel(Holder holder) {
		// BeteNoireSoul is checked first, so inverted magic is ignored for it. For example, SPIKE
		// gives 52 when complete and 40 otherwise, and for other souls 14 if inverted or 13 if
		// regular.
		if (holder.getSoul() instanceof BeteNoireSoul beteNoireSoul) {
			return beteNoireSoul.isComplete() ? betenoire_fused : betenoire_partial;
		}
		return holder.hasInvertedMagic() ? inverted : regular;
	}
}
