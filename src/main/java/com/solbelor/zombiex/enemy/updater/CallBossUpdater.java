/*
 * Drives a boss enemy each frame through a numeric state machine. The boss wanders between twelve
 * grid points, periodically walks to a central point to wind up and perform one of two attacks,
 * and reels when enough damage piles up. update() dispatches on state; timed states advance a
 * counter, while moving states call updateZombieWithDamp, which pops targets from destPoints and
 * steers the enemy through calculateSpeed. A target must be queued by setNextPosition, moveTo or
 * getNextDesPoint before a moving state runs, because setDirectionLine reads destPoints.get(0).
 * destPositionToBoss, tempVector and togatherSpeed carry steering state from frame to frame.
 */
package com.solbelor.zombiex.enemy.updater;

import android.util.FloatMath;

import com.solbelor.zombiex.enemy.AbsEnemy;
import com.solbelor.zombiex.enemy.ViewCamara;
import com.solbelor.zombiex.music.SoundManager;

import java.util.ArrayList;

import javax.vecmath.Point3f;

public class CallBossUpdater extends EnemyUpdater
{

	public static final int BOSS_WALK_ANTI_CLOCK = 2;
	public static final int BOSS_WALK_CLOCK = 1;
	public static final int BOSS_WONDER = 0;

	/**
	 * Arrival radius and its square, passed as a pair to enemy.isCloseTo; the SPECIAL pair gives
	 * the wider radius used while patrolling in state 1102.
	 */
	public static final float DIS_MIN = 0.2F;
	public static final float DIS_MIN2 = 0.2F * 0.2F;
	public static final float DIS_SPECIAL_MIN = 0.5f;
	public static final float DIS_SPECIAL_MIN2 = 0.5f * 0.5f;
	public ArrayList<PointInfo> destPoints;
	/**
	 * Gain and damping for togatherSpeed = (togatherSpeed ± k * distance) * damp; from 0 with a
	 * target 10 away this gives 1.0 before clamping, and with 9.5 left on the next frame (1.0 +
	 * 9.5) * 0.1 = 1.05.
	 */
	public float k = 1.0f;
	public float damp = 0.1f;

	public Point3f destPositionToBoss;
	public Point3f tempVector;

	/**
	 * chechAttack starts the attack sequence once attackCounter passes attackInterval frames;
	 * attackD is the wind-up wait in state 1101.
	 */
	public int attackInterval = 300;
	public int attackCounter = 0;
	public int attackD = 50;

	public float currentDamage = 0;
	/**
	 * Recomputed in reset as hp / 5 clamped to 100..300, so hp 1000 gives 200 and hp 2000 gives
	 * 300.
	 */
	public float maxDamage = 100;
	public float togatherSpeed;


	/**
	 * True makes getNextDesPoint step backwards through the ring; chechAttack flips it at each
	 * attack.
	 */
	public boolean isClockDirection = false;
	

	// Links the patrol points into a ring so the boss can walk either way round.
	public void initPoint()
	{
		linkedPoint = new ArrayList<LinkedPoint>();

		for (int i = 0; i < points.length; i++)
		{
			LinkedPoint temp = new LinkedPoint();
			temp.x = points[i][0];
			temp.z = points[i][1];
			linkedPoint.add(temp);
		}

		for (int i = 0; i < points.length; i++)
		{
			if (i != points.length - 1)
			{
				linkedPoint.get(i).setNext(linkedPoint.get(i + 1));
			} else
			{
				linkedPoint.get(i).setNext(linkedPoint.get(0));
			}
		}
		
		// Index 6 is (X1, Z3), the middle of the farthest row, so points needs at least seven
		// entries.
		currentPoint = linkedPoint.get(6);
	}

	public CallBossUpdater()
	{
		type = AbsEnemy.BEHAVIOUR_CALL_BOSS;
		destPoints = new ArrayList<PointInfo>();
		destPositionToBoss = new Point3f();
		tempVector = new Point3f();
		initPoint();
	}

	@Override
	public void update()
	{
		 // reset sets isStarted, so the first update afterwards queues a patrol point and enters
		 // state 0 before the switch runs.
		 if(isStarted){
				start();
				isStarted = false;
			}

		switch (state)
		{
		
			case 0:
				if(!enemy.isShakeImage){
				// With isNormalRun true, reaching the point switches to state 4, so states 0 and 4
				// alternate. The counter still advances while the image shakes, and after 100
				// frames the boss heads to (0, -5).
				updateZombieWithDamp(enemy.speedForward, true,	DIS_MIN, DIS_MIN2);
				}
				counter++;
				if(counter>100){
					changeState(1104);
					setNextPosition(0, -5);
				}
			
				break;

			case STATE_DIE:
		
				handleBossDye();
		

				break;
			
			
			case 1:
			{
				// End of a melee attack: accumulated damage is cleared and the boss resumes
				// patrolling from POSITION6.
				counter++;
				if (counter > 40)
				{
						currentDamage = 0;
						
						enemy.sprite.restoreFrameDuration();
						setNextPosition(POSITION6);
						changeState(1102);
						enemy.setColor(1f, 1f, 1f, 1f);
				}
			}
				break;

			case 4:
			{
				counter++;

				if (counter > 10)
				{
					getNextDesPoint();
					enemy.setAction(AbsEnemy.ACTION_MOVE);

					// About 20% of the time it returns to stop-and-go wandering (state 0);
					// otherwise it patrols continuously in 1102.
					if (Math.random() > 0.8f)
					{
						changeState(0);
					}
					else
					{
						changeState(1102);

					}
				}
			}
				break;

			case 14:
			{
				// Charge towards POSITION1 at 60% speed, then attack in state 1.
				boolean isClose = updateZombieWithDamp(enemy.speedForward * 0.6f, true, DIS_MIN, DIS_MIN2);
				if (isClose)
				{
					changeState(1);
					enemy.setAction(AbsEnemy.ACTION_ATTACK);
				}
			}
				break;

			case 6:
			{
				counter++;
				if (counter > 10)
				{
					setNextPosition(POSITION6);
					changeState(1102);
				}
			}
				break;

			case 1104:
			{
				
				boolean isClose = updateZombieWithDamp(0.5F,
						true, DIS_MIN, DIS_MIN2);
				if (isClose)
				{
					changeState(1103);
					enemy.setAction(AbsEnemy.ACTION_STAND);
				}

			}
				break;

			case 1102:
			{
				if(!enemy.isShakeImage){
				// isNormalRun false makes each reached point chain straight into the next random
				// one. After 200 frames it either stops (state 4) or goes to (0, -5) through 1104;
				// shaking freezes both movement and the counter.
				updateZombieWithDamp(enemy.speedForward * 2f, false,
						DIS_SPECIAL_MIN * 1f, DIS_SPECIAL_MIN2 * 1f);
				counter++;
				if (counter >= 200)
				{
					if(Math.random()>0.5){
						{
							enemy.setAction(AbsEnemy.ACTION_STAND);
							changeState(4);
						}
					}else{
						changeState(1104);
						setNextPosition(0, -5);						
						}
				}
				}
			}
				break;

				
			case 1103:
			{
				counter++;
				if (counter>60)
				{
					// After standing 60 frames at (0, -5) the boss restarts patrolling towards
					// POSITION4.
					setNextPosition(POSITION4);
					changeState(1102);
					enemy.setAction(AbsEnemy.ACTION_MOVE);
				}
			}
				break;
				
			case 1105:
			{
				// Walks at fixed speed 0.5 to POSITION10, (X1, Z2), where it winds up in 1101.
				boolean isClose = updateZombieWithDamp(0.5f,
						true, DIS_MIN, DIS_MIN2);
				if (isClose)
				{
					changeState(1101);
					enemy.setAction(AbsEnemy.ACTION_STAND);
				}
			}
				break;

			case 1101:
			{
				counter++;
				if (counter > attackD)
				{
					// Even odds between a charge to the front (14, then 1) and ACTION_ATTACK2 held
					// for 70 frames in 1106.
					if (Math.random() < 0.5)
					{
						setNextPosition(POSITION1);
						changeState(14);
					}
					else
					{
						enemy.setColor(1f, 1f, 1f, 1f);
						changeState(1106);
						enemy.setAction(AbsEnemy.ACTION_ATTACK2);
					}
				}
			}
				break;

			case 1106:
			{
				counter++;
				if (counter > 70)
				{
					setNextPosition(POSITION6);
					enemy.setAction(AbsEnemy.ACTION_MOVE);
					changeState(0);
				}
			}
				break;

			default:
				break;
		}



	
		chechAttack();
		
		// Checked last, so state 6 wins over both the switch and the attack check, but not over
		// dying.
		if(isHugeDamaged&&state!=STATE_DIE){
			changeState(6);
			isHugeDamaged=false;
			enemy.setColor(1f, 1f, 1f, 1f);
			enemy.sprite.restoreFrameDuration();
			
		}
		

		
		// Runs every frame whatever the state.
		enemy.upadteBlood();
	}


	public void chechAttack(){
		// Does not trigger while already winding up, charging, attacking or dying. The counter
		// stops in 1101, 1 and 14 but keeps running in 1105, so the attack sequence itself does
		// not count towards the next one.
		if(attackCounter>attackInterval&&state!=1101&&state!=STATE_DIE&&state!=1&&state!=14&&state!=1105){
			isClockDirection = !isClockDirection;
			SoundManager.play(SoundManager.BOSS_WAIT_ATTACK);
			changeState(1105);
			setNextPosition(POSITION10);
			enemy.setAction(AbsEnemy.ACTION_MOVE);
			enemy.setColor(1f, 0.6f, 0.6f, 1f);
	
			attackCounter=0;
		}
		if(state!=1101&&state!=1&&state!=14){
			attackCounter++;
		}
	}
	
	public static final int MOVE_DIRECTLY = 0;
	public static final int MOVE_INDIRECTLY = 1;
	public static final int MOVE_INDIRECTLYWITHX = 2;

	public static final float Z0 = -2.0f;
	public static final float Z1 = -5.0f;
	public static final float Z2 = -10.0f;
	public static final float Z3 = -15.0f;
	public static final float[] allZ = { Z0, Z1, Z2, Z3 };

	public static final float X0 = -1.5f;
	public static final float X1 = 0.0f;
	public static final float X2 = 1.5f;
	public static final float[] allX = { X2, X1, X0 };

	/**
	 * Sideways offset for the intermediate point of MOVE_INDIRECTLYWITHX.
	 */
	public static final float DIS_MOVE_SHIFT = 0.3f;

	public static final int POSITION0 = 0;
	public static final int POSITION1 = 1;
	public static final int POSITION2 = 2;
	public static final int POSITION3 = 3;
	public static final int POSITION4 = 4;
	public static final int POSITION5 = 5;
	public static final int POSITION6 = 6;
	public static final int POSITION7 = 7;
	public static final int POSITION8 = 8;
	public static final int POSITION9 = 9;
	public static final int POSITION10 = 10;
	public static final int POSITION11 = 11;
	/**
	 * Entry n is the point for POSITIONn. Entries 0 to 9 walk the outer edge of the 3x4 grid; 10
	 * and 11 are inner points, so the ring runs 9, 10, 11, 0.
	 */
	public float[][] points = { { X0, Z0 }, { X1, Z0 }, { X2, Z0 }, { X2, Z1 },
			{ X2, Z2 }, { X2, Z3 }, { X1, Z3 }, { X0, Z3 }, { X0, Z2 },
			{ X0, Z1 }, { X1, Z2 }, { X1, Z1 } };

	public LinkedPoint currentPoint;

	public ArrayList<LinkedPoint> linkedPoint;

	public boolean isStarted;
	/**
	 * Set by cutHp and consumed at the end of update, which switches to state 6.
	 */
	boolean isHugeDamaged;

	/**
	 * Replaces the queue with one direct target and moves currentPoint there, so later random
	 * patrol steps start from this point.
	 */
	public void setNextPosition(int positionIndex)
	{
		destPoints.clear();
		currentPoint = linkedPoint.get(positionIndex);
		moveTo(currentPoint.x, currentPoint.z, MOVE_DIRECTLY);
		setDirectionLine();
		enemy.setAction(AbsEnemy.ACTION_MOVE);
	}

	/**
	 * Unlike the indexed overload, this leaves currentPoint unchanged, so the next patrol step
	 * starts from the previous grid point.
	 */
	public void setNextPosition(float x, float z)
	{
		destPoints.clear();
		moveTo(x, z, MOVE_DIRECTLY);
		setDirectionLine();
		enemy.setAction(AbsEnemy.ACTION_MOVE);
	}

	@Override
	public void reset()
	{

		destPoints.clear();
		currentDamage = 0;
		togatherSpeed=0;
		isStarted = true;
		counter = 0;
		// Update has no case for state 12; the isStarted check replaces it with state 0 on the
		// next frame.
		changeState(12);
		enemy.sprite.setScaleSelf(1);

		enemy.setAction(AbsEnemy.ACTION_MOVE);
		
		maxDamage=enemy.hp/5;
		if(maxDamage<100){
			maxDamage=100;
		}
		else if(maxDamage>300){
			maxDamage=300;
		}
		
		isHugeDamaged=false;

	}

	@Override
	public void cutHp(int hpCut)
	{
		if(!isHugeDamaged){
		currentDamage += hpCut;
		// Once the accumulated damage passes maxDamage it drops back to zero and the boss reels
		// (state 6). Hits are ignored while isHugeDamaged is set.
		if(currentDamage>maxDamage){
			currentDamage=0;
			isHugeDamaged=true;
		}
		}
	}

	public void start()
	{
		getNextDesPoint();

		changeState(0);
	}

	/**
	 * Returns true only on reaching a final (normal) point. Intermediate points are popped and the
	 * direction line is re-aimed at the next point. An empty queue leaves the enemy still and
	 * returns false.
	 */
	public boolean updateZombieWithDamp(float maxSpeed, boolean isNormalRun,
			float disMin, float disMin2)
	{
		if (destPoints.size() > 0)
		{
			PointInfo info = destPoints.get(0);
			if (enemy.isCloseTo(info.point, disMin, disMin2))
			{
				destPoints.remove(0);
				if (info.isNormalPoint)
				{
					if (isNormalRun)
					{
						enemy.setAction(AbsEnemy.ACTION_STAND);

						enemy.setAction(AbsEnemy.ACTION_STAND);
						changeState(4);
					} else
					{
						getNextDesPoint();
					}
					return true;

				} else
				{
					setDirectionLine();
				}
			}

			// In a non-normal run a popped final point has just been replaced by getNextDesPoint,
			// so the queue is not empty here.
			PointInfo nextPoint = destPoints.get(0);
			calculateSpeed(nextPoint, maxSpeed);
			enemy.move();
			enemy.calculate(ViewCamara.getInstance());
			enemy.setScaleAndPosition();


		}
		return false;
	}

	public void getNextDesPoint()
	{

		if (isClockDirection)
		{
			getPreRandom();
		} else
		{
			getNextRandom();
		}

		moveTo(currentPoint.x, currentPoint.z, MOVE_DIRECTLY);
		setDirectionLine();
	}

	/**
	 * Each branch has a 20% chance, moving 1 to 5 steps round the ring; res 0.55 moves three
	 * steps, e.g. from 6 to 9.
	 */
	public void getNextRandom()
	{
		double res = Math.random();
		if (res < 0.2f)
		{
			currentPoint = currentPoint.next;
		} else if (res < 0.4f)
		{
			currentPoint = currentPoint.next.next;
		} else if (res < 0.6f)
		{
			currentPoint = currentPoint.next.next.next;
		} else if (res < 0.8f)
		{
			currentPoint = currentPoint.next.next.next.next;
		} else
		{
			currentPoint = currentPoint.next.next.next.next.next;
		}
	}

	public void getPreRandom()
	{
		double res = Math.random();
		if (res < 0.2f)
		{
			currentPoint = currentPoint.pre;
		} else if (res < 0.4f)
		{
			currentPoint = currentPoint.pre.pre;
		} else if (res < 0.6f)
		{
			currentPoint = currentPoint.pre.pre.pre;
		} else if (res < 0.8f)
		{
			currentPoint = currentPoint.pre.pre.pre.pre;
		} else
		{
			currentPoint = currentPoint.pre.pre.pre.pre.pre;
		}
	}

	/**
	 * Captures the boss-to-target vector when a target is chosen; isPositive later compares the
	 * current vector against it.
	 */
	public void setDirectionLine()
	{
		Point3f p = destPoints.get(0).point;
		destPositionToBoss.x = p.x - enemy.leftBottomPoint.x;
		destPositionToBoss.z = p.z - enemy.leftBottomPoint.z;
	}

	// Damped speed towards the target point, clamped to maxSpeed.
	public boolean calculateSpeed(PointInfo info, float maxSpeed)
	{
		float dx = info.point.x - enemy.leftBottomPoint.x;
		float dz = info.point.z - enemy.leftBottomPoint.z;
		boolean isMoving;
		// Stops within 0.01 on both axes. This also guarantees that distance is nonzero in the
		// division below.
		if (Math.abs(dx) < 0.01f && Math.abs(dz) < 0.01f)
		{
			enemy.speed.x = 0;
			enemy.speed.z = 0;
			isMoving = false;
		} else
		{

			float distance2 = dx * dx + dz * dz;
			float distance = FloatMath.sqrt(distance2);

			tempVector.x = info.point.x - enemy.leftBottomPoint.x;
			tempVector.z = info.point.z - enemy.leftBottomPoint.z;

			if (isPositive())
			{
				togatherSpeed = (togatherSpeed + k * distance) * damp ;
			} else
			{
				togatherSpeed = (togatherSpeed - k * distance) * damp;
			}

			if (Math.abs(togatherSpeed) > maxSpeed)
			{
				if (togatherSpeed > 0)
				{
					togatherSpeed = maxSpeed;
				} else
				{
					togatherSpeed = -maxSpeed;
				}
			}

			// Scales the unit vector towards the target by the signed, clamped speed.
			enemy.speed.x = togatherSpeed * dx / distance;
			enemy.speed.z = togatherSpeed * dz / distance;
			enemy.speed.y = 0.0f;
			isMoving = true;
		}

		return isMoving;
	}

	public void moveTo(float x, float z, int type)
	{

		switch (type)
		{
			case MOVE_DIRECTLY:
			{
				destPoints.add(new PointInfo(x, 0.0f, z, true));
			}
				break;

			case MOVE_INDIRECTLY:
				if (enemy != null)
				{
					destPoints.add(new PointInfo(x, 0.0f, enemy.leftBottomPoint.z, false));
					destPoints.add(new PointInfo(x, 0.0f, z, true));
				}
				break;

			case MOVE_INDIRECTLYWITHX:
			{
				if (enemy != null)
				{
					boolean isEnemyLeft = enemy.leftBottomPoint.x < 0;

					// Positive shift when the boss stands left of x = 0.
					float shift = isEnemyLeft ? DIS_MOVE_SHIFT : -DIS_MOVE_SHIFT;

					// The cast applies to the sum before integer division, so a z sum of -17 gives
					// -8, truncated towards zero.
					int centerX = (int) (enemy.leftBottomPoint.x + x) / 2;
					int centerZ = (int) (enemy.leftBottomPoint.z + z) / 2;

					destPoints.add(new PointInfo(centerX + shift, 0.0f, centerZ, false));
					destPoints.add(new PointInfo(x, 0.0f, z, true));
				}
			}
				break;

			default:
				break;
		}
	}


	@Override
	public boolean isPositive()
	{
		// The dot product stays positive while the boss is on the same side of the target as when
		// setDirectionLine ran. If the stored vector was (4, 0) and the boss overshoots to (-0.2,
		// 0) away, the result is -0.8, and calculateSpeed pulls togatherSpeed back.
		return (tempVector.x * destPositionToBoss.x + tempVector.z
				* destPositionToBoss.z) > 0;
	}



}
