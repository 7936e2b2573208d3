/*
 * Matches monster souls of one MonsterType by delegating to isType. The type is stored by enum
 * name under "monstertype" and doubles as the identifier.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;

import org.jetbrains.annotations.NotNull;

public class MonsterCondition implements SkinCondition {

    private final MonsterType type;

    public MonsterCondition(MonsterType type) {
        this.type = type;
    }

    public MonsterCondition(Map<String, Object> serializedCondition) {
        // A missing key fails at toString, and a name that is not a MonsterType constant makes
        // valueOf throw.
        this.type = MonsterType.valueOf(serializedCondition.get("monstertype").toString());
    }

    @Override
    public String conditionIdentifier() {
        return type.name ();
    }

    @Override
    public boolean test(AbstractSoul abstractSoul) {
        // instanceof is false for null or for other soul kinds, so those return false.
        return (abstractSoul instanceof MonsterSoul && ((MonsterSoul) abstractSoul).isType(type));
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("monstertype", type.name());

        return map;
    }
}
