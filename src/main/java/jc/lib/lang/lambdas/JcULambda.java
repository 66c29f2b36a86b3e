package jc.lib.lang.lambdas;

public class JcULambda {

	@FunctionalInterface
	public interface JcLambda_TrLong<T> {
		long run(T pItem);
	}

}
