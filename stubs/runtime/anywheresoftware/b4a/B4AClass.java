// Stand-in for the B4A runtime's B4AClass: what every generated class module is.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public BA getBA() {
			return ba;
		}

		public BA getActivityBA() {
			return ba;
		}
	}
}
