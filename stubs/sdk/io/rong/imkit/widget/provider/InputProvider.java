// Stand-in for the RongCloud IM SDK: input panel providers of the chat screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

	protected final RongContext context;

	protected InputProvider(RongContext context) {
		this.context = context;
	}

	public static abstract class ExtendProvider extends InputProvider {
		protected ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
