/*
 * Supplies one shared RealPlayer annotation object created without reflection, and addMarker puts
 * it first in an annotation array unless that array already carries a RealPlayer.
 */
package app.annotation;

import java.lang.annotation.Annotation;

/**
 * 标识一个实例作为RealPlayer注解，不依赖运行时注解实例化
 */
public final class AnnotationInstance implements RealPlayer {

	public static final RealPlayer INSTANCE = new AnnotationInstance();

	public static Annotation[] addMarker(Annotation[] annotations) {
		if (AnnotationUtils.hasAnnotation(annotations,RealPlayer.class))
			return annotations;

		// The input order is kept, with each entry shifted one slot right.
		Annotation[] dest = new Annotation[annotations.length + 1];
		dest[0] = INSTANCE;
		System.arraycopy(annotations, 0, dest, 1, annotations.length);
		return dest;
	}

	@Override
	public String toString() {
		return "@" + RealPlayer.class.getName() + "()";
	}

	@Override
	public Class<? extends Annotation> annotationType() {
		return RealPlayer.class;
	}

	@Override
	public boolean equals(Object obj) {
		// Any RealPlayer counts as equal, so hashCode returns a constant to stay consistent with
		// equals.
		return obj instanceof RealPlayer;
	}

	@Override
	public int hashCode() {
		return 0;
	}

}
