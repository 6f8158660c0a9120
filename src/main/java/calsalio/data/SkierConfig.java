package calsalio.data;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class holds the parameters of one skier type (skier_params.txt).
 *  Angles are in degrees, velocities in world units (screen pixels * gameScale).
 */
public final class SkierConfig {

  //****************************************************************************
  // Public Attributes
  //****************************************************************************

  /** Turn rate once steering is at full strength. */
  public float  targetAnglePerSec;

  /** Turn rate when a turn begins; also the rate back to straight. */
  public float  currentAnglePerSec;

  /** Time from the start of a turn to the full turn rate. */
  public float  timeInMsToNormalSteering;

  /** Velocity at the start signal. */
  public float  startVelocityPerSec;

  /** Lowest velocity while running. */
  public float  minVelocityPerSec;

  /** Highest velocity without boost. */
  public float  maxVelocityPerSec;

  /** Highest velocity during boost. */
  public float  maxTurboVelocityPerSec;

  /** Acceleration. */
  public float  addVelocityPerSec;

  /** Acceleration during boost. */
  public float  addTurboVelocityPerSec;

  /** Extra share of the acceleration while tucking (0.5: half as much again). */
  public float  addVelocityFactorPerSec;

  /** Smallest share of the velocity limit kept across the slope. */
  public float  minVelocityFactor;

  /** Boost duration. */
  public float  timeInMsNitro;

  /** Time to fill the boost bar. */
  public float  timeInMsNitroLoading;
}
