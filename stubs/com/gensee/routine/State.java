// Stand-in for the Gensee live SDK: a room's publish or record state.
package com.gensee.routine;

public class State {
}
