/*
 * Steers a Kumu by changing its do_() vector toward the stored target e, f, g, and it acts only
 * while the operation is b. Once the length d0 of the offset falls below cG().a(), the operation
 * becomes a and do_() is scaled by 0.5. Otherwise the scaled offset is added to do_(), and r() is
 * given a yaw that faces the do_() direction, or q() when q() is set.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;

import net.minecraft.util.MathHelper;
import net.minecraft.world.entity.ai.control.ControllerMove;
import net.minecraft.world.phys.Vec3D;

public class KumuMoveControl extends ControllerMove {
    private final Kumu kumu;

    public KumuMoveControl(Kumu kumu) {
        super(kumu);
        this.kumu = kumu;
    }

    @Override
    public void a() {
        if (this.k == ControllerMove.Operation.b) {
            Vec3D vec3d = new Vec3D(this.e - this.kumu.dq(), this.f - this.kumu.ds(), this.g - this.kumu.dw());
            double d0 = vec3d.f();
            if (d0 < this.kumu.cG().a()) {
                this.k = ControllerMove.Operation.a;
                this.kumu.f(this.kumu.do_().a(0.5D));
            } else {
                // The offset is multiplied by h * 0.05 / d0: with h 1 and d0 4, each component is
                // multiplied by 0.0125.
                this.kumu.f(this.kumu.do_().e(vec3d.a(this.h * 0.05D / d0)));
                if (this.kumu.q() == null) {
                    Vec3D vec3d1 = this.kumu.do_();
                    // 57.295776 is 180 divided by pi, which turns the MathHelper.d angle into
                    // degrees before it is negated.
                    this.kumu.r(-((float) MathHelper.d(vec3d1.c, vec3d1.e)) * 57.295776F);
                    this.kumu.aU = this.kumu.dB();
                } else {
                    double d1 = this.kumu.q().dq() - this.kumu.dq();
                    double d2 = this.kumu.q().dw() - this.kumu.dw();
                    this.kumu.r(-((float) MathHelper.d(d1, d2)) * 57.295776F);
                    this.kumu.aU = this.kumu.dB();
                }
            }
        }
    }
}
