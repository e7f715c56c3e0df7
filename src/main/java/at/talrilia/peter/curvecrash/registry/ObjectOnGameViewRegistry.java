/*
 * Keeps the objects placed on the game view and gives each its own color, so an object can be
 * found again from that color. registerObject classifies the object by runtime class, rejects
 * unknown kinds with an exception, then stamps it with the next color from a counter and appends
 * it; identifyGameViewObjectByColor searches that list.
 */
package at.talrilia.peter.curvecrash.registry;

import android.graphics.Color;

import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.exceptions.GameViewObjectNotFoundException;
import at.talrilia.peter.curvecrash.exceptions.UnknownObjectOnGameViewException;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.models.ObjectOnGameViewModel;
import at.talrilia.peter.curvecrash.models.PowerUpSetOnGameViewModel;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectOnGameViewRegistry {
	public static final int UNKNOWN = 0;
	public static final int CURVE_RUNNER = 1;
	public static final int POWER_UP = 2;
	public static final int WALL = 3;
	
	/**
	 * The three channels act as a counter in base 255 with red lowest; green starts at the int
	 * default 0.
	 */
	private int currentIdentifierColorRed = 0;
	private int currentIdentifierColorGreen;
	private int currentIdentifierColorBlue = 0;
	private ArrayList<ObjectOnGameViewModel> gameViewObjects = new ArrayList<ObjectOnGameViewModel>();
	
	/**
	 * The game field argument is not stored or used.
	 */
	public ObjectOnGameViewRegistry(GameFieldController gameView){
		
	}
	
	public void registerObject(ObjectOnGameViewModel gameViewObject) throws UnknownObjectOnGameViewException{
		// The type is written before the check, so a rejected object still has UNKNOWN set on it
		// but gets no color and is not added.
		gameViewObject.setType(this.getTypeOfObjectOnGameView(gameViewObject));
		
		if(gameViewObject.getType() == ObjectOnGameViewRegistry.UNKNOWN){
			throw new UnknownObjectOnGameViewException();
		}
		
		gameViewObject.setIdentifierColor(this.getNextIdentifierColor());
		this.gameViewObjects.add(gameViewObject);
	}
	
	/**
	 * Red steps first, so the first call yields rgb(1,0,0); red 254 steps to 255, resets to 0 and
	 * carries, giving rgb(0,1,0). Channels run 0 to 254, and when blue reaches 255 it resets to 0,
	 * so colors repeat after that wrap.
	 */
	public int getNextIdentifierColor(){
		this.currentIdentifierColorRed++;
		
		if(this.currentIdentifierColorRed >= 255){
			this.currentIdentifierColorRed = 0;
			this.currentIdentifierColorGreen++;
		}
		
		if(this.currentIdentifierColorGreen >= 255){
			this.currentIdentifierColorGreen = 0;
			this.currentIdentifierColorBlue++;
		}
		
		if(this.currentIdentifierColorBlue >= 255){
			this.currentIdentifierColorBlue = 0;
		}
		
        int currentIdentifierColor = Color.rgb(this.currentIdentifierColorRed, this.currentIdentifierColorGreen, this.currentIdentifierColorBlue);
        return currentIdentifierColor;
	}
	
	/**
	 * Linear scan returning the first object whose color matches; no match throws.
	 */
	public ObjectOnGameViewModel identifyGameViewObjectByColor(int identifierColor) throws GameViewObjectNotFoundException{
		for (Iterator<ObjectOnGameViewModel> iterator = this.gameViewObjects.iterator(); iterator.hasNext();) {
			ObjectOnGameViewModel gameViewObject = iterator.next();
			
			if(gameViewObject.getIdentifierColor() == identifierColor){
				return gameViewObject;
			}
		}
		
		throw new GameViewObjectNotFoundException();
	}
	
	public int getTypeOfObjectOnGameView(ObjectOnGameViewModel gameViewObject){
		if(gameViewObject instanceof CurveRunnerModel){
			return ObjectOnGameViewRegistry.CURVE_RUNNER;
		}
		
		if(gameViewObject instanceof PowerUpSetOnGameViewModel){
			return ObjectOnGameViewRegistry.POWER_UP;
		}
		
		return ObjectOnGameViewRegistry.UNKNOWN;
	}
}
