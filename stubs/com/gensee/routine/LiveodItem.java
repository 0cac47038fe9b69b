// Stand-in for the Gensee live SDK: an item of recorded (on-demand) media.
package com.gensee.routine;

public class LiveodItem {
}
